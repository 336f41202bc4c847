/*
 * Shows the files in the app's downloads directory, minus those whose extension is ".apk", newest
 * first, and lets the user open, forward, share or delete them. refresh() rereads the directory
 * into files and resets the shared selection state: allSelected, batchMode and deleteFileMap. The
 * adapter draws rows from files by position. In batch mode, each tap on a row records that
 * position and its path in deleteFileMap, and the bottom delete button reads the map's size.
 * start() requests storage permissions and launches the screen only from the permission callback.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MyDownloadActivity extends BaseActivity {
    private ListView     listView;
    private RelativeLayout bottomView;
    private TextView     allButton;
    private TextView     operateButton;
    /**
     * Current listing, filtered and sorted by refresh(); the adapter indexes it by list position,
     * and it stays null until a downloads directory is found.
     */
    private File[]       files;
    private DownLoadAdapater adapter;
    /**
     * True only after selectAll(); while true, the adapter ticks rows whose position is in
     * deleteFileMap.
     */
    private Boolean allSelected      = false;
    /**
     * While true, rows show checkboxes, taps toggle selection instead of opening, and the bottom
     * bar is visible.
     */
    private boolean batchMode       = false;
    /**
     * Counts successful deletions for one confirmed batch; it is reset to zero after the toast so
     * the next batch starts fresh.
     */
    private int deletedCount = 0;
    public static final String KEY = "MyDownloadActivity";
    /**
     * Maps a row position in files to that file's path; the values are what a batch delete
     * removes, and refresh() clears it because positions change when the listing is reread.
     */
    private HashMap<Integer, String> deleteFileMap;

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public void onBackPressed() {
        // In batch mode, back leaves batch mode through refresh() instead of closing the screen.
        if(batchMode){
            refresh();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        // The map must exist before initView(), because initView() ends with refresh(), which
        // clears it.
        initDeleteMap();
        initView();
    }

    private void initView() {
        setHeaderText("我的下载");
        showHeaderBackBtn(true);

        initTopMenu();
        listView = (ListView) findViewById(R.id.my_download_lv);
        adapter = new DownLoadAdapater();
        listView.setAdapter(adapter);

        bottomView = (RelativeLayout) findViewById(R.id.my_download_view);
        allButton = (TextView) findViewById(R.id.my_download_bottom_all_btn);
        operateButton = (TextView) findViewById(R.id.my_download_bottom_operate_btn);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles between selecting every file and clearing the selection,
                // based on the current allSelected flag.
                if (allSelected) {
                    deselectAll();
                } else {
                    selectAll();
                }
            }
        });

        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a hint toast is shown and no dialog opens.
                if (deleteFileMap != null && deleteFileMap.size() > 0) {
                    DialogUtil.showNormalTextDialog(MyDownloadActivity.this, "温馨提示",
                            "确认删除选中的" + deleteFileMap.size() + "项?", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each selected path is deleted independently, and only
                                    // successes are counted; for example, 3 selected with 1
                                    // failure gives "成功删除2个文件".
                                    for (String path : deleteFileMap.values()) {

                                        if (FileUtil.deleteFile(path)) {
                                            deletedCount++;
                                        }
                                    }
                                    // The listing is rebuilt before the toast, so deleted files
                                    // vanish and batch mode and the selection are cleared whatever
                                    // the outcome.
                                    refresh();
                                    if (deletedCount > 0) {
                                        ToastUtils.showToastText(MyDownloadActivity.this, "成功删除" + deletedCount + "个文件");
                                    } else {
                                        ToastUtils.showToastText(MyDownloadActivity.this, "删除失败");
                                    }
                                    deletedCount=0;
                                }
                            });
                } else {
                    ToastUtils.showToastText(MyDownloadActivity.this, "请选中要删除的文件");
                }
            }
        });

        // First load of the listing; this also sets up the empty-state hint and the button label.
        refresh();
    }

    /**
     * 我的下载界面入口
     *@param activity 用于启动界面的Activity
     *
     */
    public static void start(final Activity activity) {
        // The intent is created only inside onPermission, so the listing is read after both
        // storage permissions are requested.
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},new PermissionHelper.PermissionCallback(){

            @Override
            public void onPermission() {

                Intent intent_my_download = new Intent(activity, MyDownloadActivity.class);
                activity.startActivity(intent_my_download);
            }
        });
    }

    private void showFileMenu(final String path) {
        // An empty path gets no menu.
        if (TextUtils.isEmpty(path)) return;
        List<ListMenuItem> menuItem = new ArrayList<>();
        menuItem.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                SelectContactActivity.startForwardFile(MyDownloadActivity.this, path);
            }
        }));
        menuItem.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                FileUtils.shareFile(MyDownloadActivity.this, path);
            }
        }));
        menuItem.add(new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                DialogUtil.showNormalTextDialog(MyDownloadActivity.this, "温馨提示", "确认删除该项?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is refreshed and the toast shown only when the delete succeeds;
                        // a failed delete closes the dialog with no message.
                        if (FileUtil.deleteFile(path)) {
                            refresh();
                            ToastUtils.showToastText(MyDownloadActivity.this, "成功删除文件");
                        }
                    }
                });
            }
        }));

        // The three entries appear in the order they were added: forward, share, delete.
        ListDialogs.showListDialog(this, "功能", menuItem);
    }

    /**
     * Copies the array into a list, sorts it with FileTimeComparator and copies it back, returning
     * a new array of the same length.
     */
    private File[] sortByTime(File[] files) {
        List<File> infoList = new ArrayList<>();
        for (File file : files) {
            infoList.add(file);
        }
        Collections.sort(infoList, new FileTimeComparator());
        File[] fileStr = new File[infoList.size()];
        for (int i = 0; i < infoList.size(); i++) {
            fileStr[i] = infoList.get(i);
        }
        return fileStr;
    }

    /**
     * Orders files newest first by last-modified time. Equal times compare as equal.
     */
    class FileTimeComparator implements Comparator {

        public FileFilter apkFilter = new FileFilter() {
            public boolean accept(File pathname) {
                // 只接受apk文件
                if (pathname.getName().toLowerCase().endsWith(".apk")) {
                    return true;
                }
                return false;
            }
        };

        //按时间排序，新的在前
        public int compareByTime(File f1, File f2) {
            // For example, f1 modified at 2000 ms and f2 at 1000 ms returns -1, so f1 sorts ahead
            // of f2.
            if (f1.lastModified() > f2.lastModified()) {
                return -1;
            } else if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Raw Comparator, so both arguments are cast to File; anything else throws
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            File f1 = (File) o1;
            File f2 = (File) o2;
            return compareByTime(f1, f2);
        }
    }

    /**
     * Keeps every file whose extension, as returned by FileUtils.getFileExtension, is not equal to
     * the given string, preserving input order in a new array.
     */
    private File[] excludeExtension(File[] files, String extension) {
        List<File> infoList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if (!FileUtils.getFileExtension(files[i].getPath()).equals(extension)) {
                infoList.add(files[i]);
            }
        }
        File[] fileStr = new File[infoList.size()];
        for (int i = 0; i < infoList.size(); i++) {
            fileStr[i] = infoList.get(i);
        }
        return fileStr;
    }

    private void initDeleteMap() {
        deleteFileMap = new HashMap<>();
    }

    /**
     * Resets the whole screen to normal mode: hides the bottom bar and the empty hint, clears
     * selection flags and the map, and restores the title menu before rereading files.
     */
    private void refresh() {
        bottomView.setVisibility(View.GONE);
        findViewById(R.id.my_download_alert_textview).setVisibility(View.GONE);
        allSelected = false;
        batchMode = false;
        deleteFileMap.clear();
        initTopMenu();
        File parentFile = CacheFileHelper.getDownloadsDirectory(this);
        // When no downloads directory is available, files keeps its previous value and the adapter
        // is not notified.
        if (parentFile != null) {
            files = parentFile.listFiles();
            // Filtering runs before sorting, so only the kept files are compared.
            files = excludeExtension(files, ".apk");
            files = sortByTime(files);
            adapter.notifyDataSetChanged();
        }
        // Empty state: the title-bar button is removed and the hint text is shown in place of the
        // list.
        if(files == null || files.length<=0){
            dismissRightBtn();
            findViewById(R.id.my_download_alert_textview).setVisibility(View.VISIBLE);
        }
        // The map was just cleared, so this always resets the label to plain "批量删除".
        updateDeleteButton();
    }

    /**
     * Puts a "取消" button in the title bar; the select-all label starts as "全选".
     */
    private void enterBatchMode(){
        allButton.setText("全选");
        // Cancelling hides the checkboxes and drops select-all but leaves deleteFileMap as it
        // was; entering batch mode again clears it.
        setSecondTextBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is notified after the flags change, so rows redraw without
                // checkboxes.
                batchMode = false;
                allSelected = false;
                adapter.notifyDataSetChanged();
                initTopMenu();
                bottomView.setVisibility(View.GONE);
            }
        });
    }


    private void initTopMenu() {
        // The title-bar menu has one entry, which switches the list into batch mode.
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ListMenuItem> items = new ArrayList<>();

                items.add(new ListMenuItem("批量删除", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        // batchMode is set before notifying the adapter, so rebound rows already
                        // show their checkboxes.
                        batchMode = true;
                        adapter.notifyDataSetChanged();
                        enterBatchMode();
                        bottomView.setVisibility(View.VISIBLE);
                        // Entering batch mode always starts with an empty selection, creating the
                        // map if needed.
                        if(deleteFileMap ==null){
                            deleteFileMap = new HashMap<>();
                        }else {
                            deleteFileMap.clear();
                        }
                    }
                }));

                ListDialogs.showListDialog(MyDownloadActivity.this, "功能", items);
            }
        });
    }

    /**
     * The count shown is the full file count; every file is put into the map here.
     */
    private void selectAll() {
        allSelected = true;
        deleteFileMap.clear();
        // Keys are positions 0 to n-1; for 4 files, the map gets keys 0..3 and the button reads
        // "批量删除(4)".
        for (int i = 0; i < files.length; i++) {
            deleteFileMap.put(i, files[i].getPath());
        }
        allButton.setText("取消全选");
        adapter.notifyDataSetChanged();
        operateButton.setText("批量删除(" + files.length + ")");
    }

    /**
     * Clears every selection and restores both button labels.
     */
    private void deselectAll() {
        allSelected = false;
        deleteFileMap.clear();
        allButton.setText("全选");
        adapter.notifyDataSetChanged();
        operateButton.setText("批量删除");
    }

    /**
     * The label shows the selection count in brackets, or no count when nothing is selected; for
     * example, two ticked rows give "批量删除(2)".
     */
    private void updateDeleteButton() {
        if (deleteFileMap != null && deleteFileMap.size() > 0) {
            operateButton.setText("批量删除(" + deleteFileMap.size() + ")");
            Timber.i(" mDeleteFileMap.size() -->%s", deleteFileMap.size());
        } else {
            operateButton.setText("批量删除");
        }
    }

    class DownLoadAdapater extends BaseAdapter {

        @Override
        public int getCount() {
            // A null or empty listing yields zero rows.
            return files == null || files.length == 0 ? 0 : files.length;
        }

        @Override
        public Object getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // New rows are inflated without a parent and tagged with a ViewHolder, so recycled
                // rows skip the findViewById lookups.
                convertView = LayoutInflater.from(MyDownloadActivity.this).inflate(R.layout.my_download_item, null);
                viewHolder.avatarView = (PrintView) convertView.findViewById(R.id.download_item_avatar_ptvv);
                viewHolder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.download_item_avatar_iv);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.my_download_name_tv);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.my_download_time_tv);
                viewHolder.sizeText = (TextView) convertView.findViewById(R.id.my_download_size_tv);
                viewHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.my_download_item_box);
                viewHolder.checkBox.setIconColor(SkinResources.getMainColorStateList(MyDownloadActivity.this));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The tags record which list position the recycled avatar views are currently showing.
            viewHolder.avatarView.setTag(position);
            viewHolder.avatarImage.setTag(position);

            final File file = files[position];
            viewHolder.nameText.setText(file.getName());
            // The time shown is the file's last-modified time, formatted with the pattern
            // "yyyy-MM-dd HH:mm".
            viewHolder.timeText.setText(TimeUtils.formatDateTimeWithPattern(file.lastModified(), "yyyy-MM-dd HH:mm"));
            viewHolder.sizeText.setText(FileUtils.formatFileSize(FileUtil.getFileSize(file.getPath())));

            if (viewHolder.avatarView.getTag() != null && viewHolder.avatarView.getTag().equals(position)) {
                viewHolder.avatarView.setIconColor(FileUtils.getFileIconColor(MyDownloadActivity.this, file.getPath()));
                viewHolder.avatarView.setIconText(FileUtils.getFileIconText(MyDownloadActivity.this, file.getPath()));
            }
            if (viewHolder.avatarImage.getTag() != null && viewHolder.avatarImage.getTag().equals(position)) {
                // Image files show a Fresco thumbnail and hide the icon view; other files show the
                // icon view with the colour and text set above.
                if (FileUtils.isImageFile(file.getPath())) {
                    viewHolder.avatarImage.setVisibility(View.VISIBLE);
                    FrescoImageLoader.loadFileImage(MyDownloadActivity.this, viewHolder.avatarImage, file.getPath());
                    viewHolder.avatarView.setVisibility(View.GONE);
                } else {
                    viewHolder.avatarImage.setVisibility(View.GONE);
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                }
            }

            // On rebind, a box is ticked only while select-all is on and its position is in the
            // map; otherwise it starts unticked.
            if (allSelected) {
                viewHolder.checkBox.setChecked(deleteFileMap.containsKey(position));
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // Each bound row also sets the bottom bar's visibility, so it follows batchMode
            // whenever the list redraws.
            if(batchMode){
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.checkBox.setChecked(false);
                bottomView.setVisibility(View.GONE);
            }

            // Outside batch mode, a tap opens the file; inside it, the tap flips the checkbox and
            // adds or removes this position in deleteFileMap, then updates the count.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!batchMode){
                        FileUtils.openFile(MyDownloadActivity.this, file.getPath());
                    }else{
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                        if(viewHolder.checkBox.isChecked()){
                            deleteFileMap.put(position,file.getPath());
                        }else{
                            deleteFileMap.remove(position);
                        }
                        updateDeleteButton();
                    }
                }
            });

            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!batchMode){
                        FileUtils.openFile(MyDownloadActivity.this, file.getPath());
                    }else{
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                        if(viewHolder.checkBox.isChecked()){
                            deleteFileMap.put(position,file.getPath());
                        }else{
                            deleteFileMap.remove(position);
                        }
                        updateDeleteButton();
                    }
                }
            });

            // The long-press menu is offered only outside batch mode; in batch mode, the method
            // returns false and leaves the event unconsumed.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!batchMode) {
                        showFileMenu(file.getPath());
                        return true;
                    }
                    return false;
                }
            });

            // A checkbox tap flips its state and syncs deleteFileMap and the button count for this
            // position.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    if(viewHolder.checkBox.isChecked()){
                        deleteFileMap.put(position,file.getPath());
                    }else{
                        deleteFileMap.remove(position);
                    }
                    updateDeleteButton();
                }
            });

            return convertView;
        }

        /**
         * Caches one row's child views; the avatar views alternate between a text icon and an
         * image thumbnail.
         */
        class ViewHolder {
            TextView nameText;
            TextView    timeText;
            TextView    sizeText;
            PrintView         avatarView;
            SimpleDraweeView  avatarImage;
            PrintCheck  checkBox;
        }
    }
}
