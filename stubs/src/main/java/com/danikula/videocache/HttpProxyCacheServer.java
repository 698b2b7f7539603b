// Stand-in for com.danikula:videocache's HttpProxyCacheServer (not served by any registry): runs no proxy
// and caches nothing; getProxyUrl passes the URL through, so media plays straight from its source.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
