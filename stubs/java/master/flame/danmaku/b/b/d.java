// Stand-in for DanmakuFlameMaster (minified b.b.d): one danmaku (text, colours, size, time, owner).
package master.flame.danmaku.b.b;

public class d {
    public int type;
    public long time;
    public Object tag;
    public CharSequence b_3;
    public Object z;
    public int m;
    public byte n;
    public boolean x;
    public float k;
    public int f;
    public int i;

    public d(int type) {
        this.type = type;
    }

    public void d(long time) { this.time = time; }
    public void a(Object tag) { this.tag = tag; }
}
