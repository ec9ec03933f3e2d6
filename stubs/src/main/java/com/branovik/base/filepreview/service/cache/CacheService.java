package com.branovik.base.filepreview.service.cache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the maker's file preview cache: the queue of file URLs to convert before anyone
 * previews them; FilePreviewManager works it off.
 */
public class CacheService {

    private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

    public void addQueueTask(String url) {
        queue.add(url);
    }

    public String takeQueueTask() throws InterruptedException {
        return queue.take();
    }
}
