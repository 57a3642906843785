/*
 * Keeps loaded ad sessions per placement, sorted by descending request price, and copies each new
 * session to every placement that shares its request group. enqueue records the placement under
 * its group, inserts the session into each group member's list, then runs the newest callback that
 * addCallback queued for that placement. pollReady returns the first usable session without
 * removing it, so callers take it out of every list with remove. removeExpired and pollReady both
 * drop expired sessions and those whose adapter, chosen by request type, reports unavailable.
 * Every method here locks on the cache instance, but getQueue returns the live list.
 */
package app.ads2

import app.ads.AdEventListener
import callbacks.CallbackRunner
import java.util.concurrent.LinkedBlockingDeque

class AdCache<T : AdSession> {

    /**
     * Per placement, newest listener first, capped at 30 entries by addCallback; each enqueue
     * consumes one entry for its placement.
     */
    val callbackQueues = hashMapOf<String, LinkedBlockingDeque<CallbackRunner>>()
    /**
     * Only read in this class: checkPriority looks up each placement's checker and skips
     * placements that have none.
     */
    val readyCheckers = hashMapOf<String, ReadyChecker>()
    var dependencyGroups: MutableMap<String, MutableList<String>> = hashMapOf() // key: group, value: 占位ID列表
    /**
     * enqueue keeps each list in descending price order, and the same session object can sit in
     * several lists, one per placement of its group.
     */
    @JvmField
    val itemsByPlacement = hashMapOf<String, MutableList<T>>()

    /**
     * Lets checkPriority ask whether a placement has a usable ad, and tell it to load again when
     * no placement in its group has one.
     */
    interface ReadyChecker {
        fun isReady(): Boolean

        /** Loads the placement again. */
        fun refresh(auto: Boolean)
    }

    @Synchronized
    fun addCallback(placement: String, listener: AdEventListener) {
        var queue = callbackQueues[placement]
        if (queue == null) {
            // Bounded to 30 entries. offerFirst puts the newest at the head, so when the queue is
            // full, pollLast below drops the oldest and the latest 30 are kept.
            queue = LinkedBlockingDeque(30)
            callbackQueues[placement] = queue
        }

        if (queue.remainingCapacity() <= 0) {
            queue.pollLast()
        }

        queue.offerFirst(listener)
    }

    @Synchronized
    fun enqueue(placeId: String, item: T) {
        // 获取占位组
        val group = item.request?.group ?: ""

        // Sessions whose request or group is null all share the group stored under the empty
        // string.
        var ids = dependencyGroups[group]
        if (ids == null) {
            ids = ArrayList()
            dependencyGroups[group] = ids
        }

        // 记录占位ID到占位组
        if (ids.isEmpty() || !ids.contains(placeId)) {
            ids.add(placeId)
        }

        // 将item插入组内每个占位的数据集
        for (id in ids) {
            // 同一个占位数据集
            var items = itemsByPlacement[id]
            if (items == null) {
                items = ArrayList()
                itemsByPlacement[id] = items
            }

            // 空集，直接增加
            if (items.isEmpty()) {
                items.add(item)
                continue
            }

            // 依据价格排序
            val price = item.request?.price

            // Inserts before the first entry with a strictly lower price, so equal prices keep
            // arrival order. With prices [5, 3, 1], a new 4 gives [5, 4, 3, 1], a new 3 gives [5,
            // 3, 3, 1] and a new 0 is appended. A null price on either side never matches, so a
            // session without a price goes to the end.
            var i = 0
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val nextPrice = iterator.next().request?.price
                if (price != null && nextPrice != null && price > nextPrice) {
                    // Adding to the list while iterating works here only because the loop breaks
                    // right after and the iterator is not used again.
                    items.add(i, item)
                    break
                }

                // 到达最后都没有匹配到，将item直接放到末尾
                if (i == items.size - 1) {
                    items.add(item)
                    break
                }

                i++
            }
        }

        // Only the newest callback of the enqueuing placement runs, once per enqueued session.
        // Other placements of the group receive the session but no callback.
        callbackQueues[placeId]?.pollFirst()?.run()
    }

    @Synchronized
    fun checkPriority(item: T) {
        // A reload happens only when this placement has a checker that reports not ready and no
        // other placement of the same group has a ready checker. A placement without a checker is
        // left alone.
        val placeId = item.request?.placement ?: ""

        // 检测当前ID就绪情况
        val current = readyCheckers[placeId]
        if (current != null && !current.isReady()) {
            // 检测同组其他ID的就绪情况
            val ids = dependencyGroups[item.request?.group]
            if (ids != null) {
                for (id in ids) {
                    if (id == placeId) {
                        continue
                    }

                    val es = readyCheckers[id]
                    if (es == null) {
                        continue
                    } else if (!es.isReady()) {
                        continue
                    } else {
                        // Another placement of the group can serve, so this one is not reloaded.
                        return
                    }
                }
            }
            // nothing of the group is ready: the placement loads again
            current.refresh(false)
        }
    }

    /** Takes the item out of every placement. */
    @Synchronized
    fun remove(item: T) {
        // Removes one matching entry from each placement list, which undoes the copying done by
        // enqueue.
        itemsByPlacement.values.forEach { it.remove(item) }
    }

    @Synchronized
    fun removeExpired() {
        itemsByPlacement.entries.forEach {
            val iterator = it.value.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // A session stays only if it is not expired and its request type maps to an
                // adapter that reports available. A null request, or a type other than 4, 11 or
                // 26, also removes it.
                val result = if (item.checkExpired()) {
                    false
                } else {
                    // 检测有效性
                    val adapter = item.request?.let { nonNullReq ->
                        when (nonNullReq.type) {
                            // The adapters are shared: each is created the first time it is needed
                            // and reused afterwards.
                            4 -> {
                                if (primaryAdapter == null) {
                                    primaryAdapter = NoOpAdapter()
                                }
                                primaryAdapter
                            }

                            11 -> {
                                if (facebookAdapter == null) {
                                    facebookAdapter = FacebookBiddingAdapter()
                                }
                                facebookAdapter
                            }

                            26 -> {
                                if (anyThinkAdapter == null) {
                                    anyThinkAdapter = AnyThinkInitializer()
                                }
                                anyThinkAdapter
                            }

                            else -> {
                                null
                            }
                        }
                    }

                    adapter?.isAvailable() ?: false
                }

                if (!result) {
                    iterator.remove()
                }
            }
        }
    }

    @Synchronized
    fun pollReady(placementId: String): T? {
        // Scans in price order and drops every expired or unavailable session it passes. It
        // returns the first usable one and leaves it in the list, or null when the placement has
        // none.
        val items = itemsByPlacement[placementId] ?: return null
        var result: T? = null
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.checkExpired()) {
                iterator.remove()
                continue
            }

            val ready = item.request?.let { nonNullReq ->
                val adapter = when (nonNullReq.type) {
                    4 -> {
                        if (primaryAdapter == null) {
                            primaryAdapter = NoOpAdapter()
                        }
                        primaryAdapter
                    }

                    11 -> {
                        if (facebookAdapter == null) {
                            facebookAdapter = FacebookBiddingAdapter()
                        }
                        facebookAdapter
                    }

                    26 -> {
                        if (anyThinkAdapter == null) {
                            anyThinkAdapter = AnyThinkInitializer()
                        }
                        anyThinkAdapter
                    }

                    else -> {
                        null
                    }
                }

                adapter?.isAvailable() ?: false
            } ?: false

            if (ready) {
                result = item
                break
            } else {
                iterator.remove()
            }
        }
        return result
    }

    @Synchronized
    fun getQueue(placement: String): MutableList<T> {
        // Creates and registers an empty list on first request. The returned list belongs to the
        // cache, so changes made through it skip the price ordering and the lock.
        var queue = itemsByPlacement[placement]
        if (queue == null) {
            queue = arrayListOf()
            itemsByPlacement[placement] = queue
        }

        return queue
    }
}
