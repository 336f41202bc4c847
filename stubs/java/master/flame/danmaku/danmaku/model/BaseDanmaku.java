// Stand-in for DanmakuFlameMaster: BaseDanmaku, one danmaku (text, colours, size, time, owner). The field z and
// the method a(Object) keep their minified names.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public int type;
    public long time;
    public Object tag;
    public CharSequence text;
    public Object z;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;

    /**
     * The library's BaseDanmaku is abstract, a subclass per type.
     */
    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) { this.time = time; }
    public void a(Object tag) { this.tag = tag; }
}
