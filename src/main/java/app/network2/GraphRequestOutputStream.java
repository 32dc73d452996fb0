/*
 * Counts bytes written, for progress, without storing them: each write adds its length to a
 * progress object kept per request. onRequestChanged switches which request later writes are
 * charged to, and a progress object is created lazily and reused when its request becomes current
 * again.
 */
package app.network2;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class GraphRequestOutputStream extends OutputStream implements RequestListener {
    /**
     * Total across all requests. It is stored as an int, so totals beyond Integer.MAX_VALUE wrap.
     */
    public int bytesWritten;
    public final Handler handler;
    public com.facebook.h_2 progress;
    public GraphRequest request;
    public final Map<GraphRequest, com.facebook.h_2> progressMap;

    public GraphRequestOutputStream(Handler handler) {
        super();
        this.progressMap = new HashMap<>();
        this.handler = handler;
    }

    @Override
    public void onRequestChanged(GraphRequest request) {
        this.request = request;
        this.progress = request != null ? (com.facebook.h_2)this.progressMap.get(this.request) : null;
    }

    public void addProgress(long size) {
        // Created on the first write after switching to a request that has no entry; a null
        // request gets its own entry, since HashMap accepts null keys.
        if(this.progress == null) {
            this.progress = new com.facebook.h_2(this.handler, this.request);
            this.progressMap.put(this.request, this.progress);
        }

        this.progress.f += size;
        this.bytesWritten = (int)(((long)this.bytesWritten) + size);
    }

    @Override
    public void write(byte[] buffer) {
        this.addProgress(((long)buffer.length));
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // Only the length counts and the offset is ignored, so write(buf, 10, 5) adds 5.
        this.addProgress(((long)length));
    }

    @Override
    public void write(int oneByte) {
        this.addProgress(1);
    }
}
