package jhhy.miaomiao;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * ShadowWebView does not record postUrl; this one keeps the last page posted and its body.
 */
@Implements(WebView.class)
public class RecordingShadowWebView extends ShadowWebView {
    public String lastPostUrl;
    public String lastPostData;
    public int postCount;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostUrl = url;
        // The body is decoded with the platform default charset; only the last post is kept, and
        // postCount counts every post.
        lastPostData = new String(postData);
        postCount++;
    }
}
