/*
 * Daemon loop behind SoftCache that checks the queue every 200 ms and loads at most one key per
 * pass through getOrLoad. After each load it posts message 201 with the key, and then 202 once the
 * queue is empty.
 */
package com.huawei.dsm.filemanager.search.pinyin;

class CacheWorker extends Thread {
    final SoftCache owner;

    CacheWorker(SoftCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.running) {
            try {
                if (owner.queue.size() > 0) {
                    Object localObject = owner.queue.take();
                    this.owner.getOrLoad(localObject);
                    // If interrupted while loading, no messages are sent and all remaining queued
                    // keys are dropped.
                    if (!isInterrupted()) {
                        this.owner.sendMessage(201, 0, 0, localObject);
                        if (owner.queue.size() == 0)
                            this.owner.sendMessage(202, 0, 0, null);
                    } else {
                        this.owner.evictExpired();
                    }
                }
                Thread.sleep(200L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
                // An interrupt during the sleep lands here and discards pending keys. The loop
                // then continues while running is true.
                this.owner.evictExpired();
            }
        }
    }
}
