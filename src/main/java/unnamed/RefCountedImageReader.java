/*
 * Serves two roles through one set of loosely typed fields, and the constructor decides which role
 * applies. Built from an ImageReaderProxy, it wraps that reader: every call runs under lock and is
 * forwarded to the delegate, and each acquired image raises refCount and comes back wrapped in a
 * CountedImageHandle carrying closeListener. Built with no argument or from a ReaderConfig, the
 * same fields instead hold a surface set, mutable options, a max-images count, a listener list, a
 * close flag and tags. addListener and applyOptions fill these, and buildConfig copies them out.
 */
package unnamed;

import android.util.ArrayMap;
import android.view.Surface;

import androidx.camera.core.ImageProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class RefCountedImageReader implements ImageReaderProxy {

    /**
     * In wrapper form the monitor for every delegating call; in config form the set of surfaces.
     */
    public final Object lock;
    public Object delegate;
    /**
     * In wrapper form the number of images handed out; in config form the max-images value.
     */
    public int refCount;
    /**
     * In wrapper form the delegate's Surface, released in close; in config form the listener list.
     */
    public final Object surface;
    public boolean closeRequested;
    public Object tags;
    public Object closeListener;

    @Override
    public int getWidth() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getWidth();
        }
    }

    @Override
    public int getHeight() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getHeight();
        }
    }

    @Override
    public int getImageFormat() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getImageFormat();
        }
    }

    @Override
    public int getMaxImages() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getMaxImages();
        }
    }

    @Override
    public Surface getSurface() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getSurface();
        }
    }

    @Override
    public ImageProxy acquireNextImage() {
        synchronized (lock) {
            ImageProxy via = ((ImageReaderProxy) delegate).acquireNextImage();

            ImageHandle handle = null;

            // The count rises only for a non-null image, so a null from the delegate is returned
            // without being counted.
            if(via != null){
                refCount++;
                // Every handle gets the same close listener, the one created in the wrapper
                // constructor.
                handle = new CountedImageHandle(via);
                CloseListener listen = (CloseListener) closeListener;
                handle.setCloseListener(listen);
            }

            return handle;
        }
    }

    @Override
    public ImageProxy acquireLatestImage() {
        synchronized (lock) {
            ImageProxy via = ((ImageReaderProxy) delegate).acquireLatestImage();

            ImageHandle handle = null;

            if(via != null){
                refCount++;
                handle = new CountedImageHandle(via);
                CloseListener listen = (CloseListener) closeListener;
                handle.setCloseListener(listen);
            }

            return handle;
        }
    }

    @Override
    public void close() {
        synchronized(lock) {
            Surface surface0 = (Surface) surface;
            // The surface is released before the delegate is closed; the null check covers a
            // delegate that supplied no surface.
            if(surface0 != null) {
                surface0.release();
            }
            ((ImageReaderProxy) delegate).close();
        }
    }

    @Override
    public void flush() {
        synchronized (lock) {
            ((ImageReaderProxy) delegate).flush();
        }
    }

    @Override
    public void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        synchronized (lock) {
            ((ImageReaderProxy) delegate).setOnImageAvailableListener(new ListenerAdapter(this, 4, listener), executor);
        }
    }

    public void addListener(ReaderListener listener) {
        ArrayList listeners = (ArrayList) surface;

        // Duplicates are detected by equality, so adding the same listener twice keeps one entry
        // at its first position.
        if(listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void addAllListeners(Collection listeners) {
        for(Object element2 : listeners) {
            ReaderListener element = (ReaderListener) element2;
            this.addListener(element);
        }
    }

    public void applyOptions(OptionSource source) {
        for(Object element2 : source.keys()) {
            OptionKey element;
            element = (OptionKey) element2;
            ((MutableOptions) delegate).addOption(element, null);
            Object val = source.getValue(element);
            ((MutableOptions) delegate).putOption(element, source.getPriority(element), val);
        }
    }

    public void requestClose() {
        synchronized (lock) {
            // The flag is set and the delegate flushed even while images are out; close runs here
            // only at refCount 0. With two images acquired refCount is 2, so close is not called.
            closeRequested = true;
            ((ImageReaderProxy) delegate).flush();
            if(refCount == 0) {
                this.close();
            }
        }
    }

    public ReaderConfig buildConfig() {
        ReaderConfig def = ReaderConfig.DEFAULT;

        // Surfaces, listeners and tags are copied into new collections, so later changes to this
        // object do not reach the returned config through them.
        ArrayList surfaceList = new ArrayList(((HashSet) lock));
        ImmutableOptions options = ImmutableOptions.copyOf((MutableOptions) delegate);
        int maxImages = refCount;
        ArrayList listeners = new ArrayList((ArrayList) surface);
        boolean requestClose = closeRequested;

        MutableTagMap curmap = (MutableTagMap) tags;

        TagMap tag = TagMap.EMPTY;
        ArrayMap listMap = new ArrayMap();

        // Tags are copied key by key; the values themselves are shared, not copied.
        for(Object key2 : curmap.tags.keySet()) {
            String key = (String) key2;
            listMap.put(key, curmap.tags.get(key));
        }

        tag = new TagMap(listMap);

        // closeListener is passed as the result holder; no config-form constructor sets it, so it
        // stays null unless assigned from outside.
        ReaderConfig readConfig = new ReaderConfig(surfaceList, options, maxImages, listeners, requestClose, tag, (CaptureResultHolder) closeListener);

        return readConfig;
    }

    public RefCountedImageReader() {
        lock = new HashSet();
        delegate = MutableOptions.empty();
        // Starts at -1, which buildConfig passes on unless a ReaderConfig supplies a value.
        refCount = -1;
        surface = new ArrayList();
        closeRequested = false;
        tags = MutableTagMap.empty();
    }

    public RefCountedImageReader(ReaderConfig source){

        lock = new HashSet();
        delegate = MutableOptions.empty();
        refCount = -1;
        surface = new ArrayList();
        closeRequested = false;
        tags = MutableTagMap.empty();

        ((Set) lock).addAll(source.surfaces);
        delegate = MutableOptions.from(source.options);
        refCount = source.maxImages;
        ((ArrayList) surface).addAll(source.listeners);
        closeRequested = source.closeRequested;

        TagMap sourceTags = source.tagOptions;

        ArrayMap copiedTags = new ArrayMap();

        for(Object keyObject : sourceTags.tags.keySet()) {
            String key = (String) keyObject;
            copiedTags.put(key, sourceTags.tags.get(key));
        }

        // A fresh map is built so edits to these tags do not write through to the source config's
        // tags.
        tags = new MutableTagMap(copiedTags);
    }

    public RefCountedImageReader(ImageReaderProxy copy){

        // A plain Object serves as the monitor in wrapper form.
        lock = new Object();
        // Starts at 0 here because in this form it counts acquired images.
        refCount = 0;
        closeRequested = false;
        closeListener = new CloseListener(1, this);

        delegate = copy;
        // The surface is read once at construction, and close releases this same instance.
        surface = copy.getSurface();
    }

}
