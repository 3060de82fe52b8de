/* Stand-in replacing androidx.core's one class CamUtils: here a font-retrieval callback. */
package androidx.core.content.res;

public abstract class CamUtils {
    public abstract void onFontRetrievalFailed(int reason);
}
