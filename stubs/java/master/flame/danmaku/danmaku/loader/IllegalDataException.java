// Stand-in for DanmakuFlameMaster: IllegalDataException, the loader's bad-data exception.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
