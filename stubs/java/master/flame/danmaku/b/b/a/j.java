// Stand-in for DanmakuFlameMaster (minified b.b.a.j): the spanned-text cache stuffer.
package master.flame.danmaku.b.b.a;

public class j extends b {
}
