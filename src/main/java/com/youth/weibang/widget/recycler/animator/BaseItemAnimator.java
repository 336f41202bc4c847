/*
 * Queues remove, move and add requests from the RecyclerView and starts them together in
 * runPendingAnimations. Each started holder stays in running until its Listener's onAnimationEnd
 * removes it and dispatches the matching finish. Once nothing is pending or running, the animator
 * reports all animations finished. Subclasses must build their add and remove animations on the
 * holder's ViewCompat animator with an AddAnimatorListener or ItemAnimatorListener, because that
 * listener is what takes the holder out of running.
 */
package com.youth.weibang.widget.recycler.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses give the add and remove animations (animateAddImpl,
 * animateRemoveImpl, with ItemAnimatorListener / AddAnimatorListener to report the end); moves
 * slide the item to its new place, changes are shown at once.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator interpolator = new DecelerateInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Runs right after any earlier animation is ended and before queuing, so a subclass can set
     * the view's starting state before the first frame.
     */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ending first drops the holder from any other pending list; returning true tells the
        // RecyclerView to call runPendingAnimations.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The current translation is counted, so a view in mid-move starts from where it is drawn.
        // For example, fromY 100, translationY -20 and toY 200 give dy 120.
        int dx = toX - (fromX + (int) view.getTranslationX());
        int dy = toY - (fromY + (int) view.getTranslationY());
        endAnimation(holder);
        if (dx == 0 && dy == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // Shifts the view back to its old spot (200 - 120 = 80, where it is drawn);
        // runPendingAnimations later animates the translation back to zero.
        view.setTranslationX(-dx);
        view.setTranslationY(-dy);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // The same holder means the item only moved. Different holders are swapped at once with no
        // animation, and returning false means nothing was queued.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            reset(newHolder.itemView);
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            running.add(holder);
            animateRemoveImpl(holder);
        }
        for (final RecyclerView.ViewHolder holder : pendingMoves) {
            running.add(holder);
            // Moves use the move duration from SimpleItemAnimator and no start delay. Removes,
            // moves and adds are all started in one pass, in that order.
            ViewCompat.animate(holder.itemView).translationX(0).translationY(0).setDuration(getMoveDuration())
                    .setStartDelay(0).setListener(new Listener(holder) {
                        @Override
                        public void onAnimationStart(View view) {
                            dispatchMoveStarting(holder);
                        }

                        @Override
                        void finished() {
                            dispatchMoveFinished(holder);
                        }
                    }).start();
        }
        for (RecyclerView.ViewHolder holder : pendingAdds) {
            running.add(holder);
            animateAddImpl(holder);
        }
        pendingRemovals.clear();
        pendingMoves.clear();
        pendingAdds.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Cancelling an animation that has already started goes through
        // Listener.onAnimationCancel, which resets the view. The list checks below handle holders
        // that have not started yet.
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemovals.remove(holder)) {
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdds.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        if (pendingMoves.remove(holder)) {
            reset(holder.itemView);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Iterates over copies, because endAnimation removes holders from the pending lists and
        // callbacks from cancelled animations may remove holders from running.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        List<RecyclerView.ViewHolder> pending = new ArrayList<>(pendingRemovals);
        pending.addAll(pendingAdds);
        pending.addAll(pendingMoves);
        for (RecyclerView.ViewHolder holder : pending) {
            endAnimation(holder);
        }
        // Running is cleared even for holders whose end callback has not arrived, so isRunning
        // turns false at once.
        running.clear();
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdds.isEmpty() || !pendingMoves.isEmpty() || !running.isEmpty();
    }

    /**
     * Restores full alpha and zero translation, the values that move animations change.
     */
    private static void reset(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private abstract class Listener implements ViewPropertyAnimatorListener {
        final RecyclerView.ViewHolder holder;

        Listener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        abstract void finished();

        @Override
        public void onAnimationEnd(View view) {
            // The ViewCompat animator is kept per view, so clearing the listener stops this one
            // from firing for the view's next animation.
            ViewCompat.animate(view).setListener(null);
            // Only the first end for a holder dispatches its finish; once endAnimations has
            // cleared running, late ends do nothing.
            if (running.remove(holder)) {
                finished();
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }

    /** Ends a remove animation begun in animateRemoveImpl. */
    protected class ItemAnimatorListener extends Listener {
        public ItemAnimatorListener(RecyclerView.ViewHolder holder) {
            super(holder);
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        void finished() {
            // The removed view is reset before it is handed back, so it is not reused faded or
            // shifted.
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
    }

    /** Ends an add animation begun in animateAddImpl. */
    protected class AddAnimatorListener extends Listener {
        public AddAnimatorListener(RecyclerView.ViewHolder holder) {
            super(holder);
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        void finished() {
            // No reset here: the view keeps the values the add animation ended on.
            dispatchAddFinished(holder);
        }
    }
}
