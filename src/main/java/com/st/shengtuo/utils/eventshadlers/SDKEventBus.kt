package com.st.shengtuo.utils.eventshadlers

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

/**
 * A simple publish-subscribe event bus that is scoped to a single JVM process.
 *
 *
 * Clients can send and receive messages by submitting/registering names of events. Clients may
 * attach any arbitrary information to their events. Clients of the event bus will be notified of
 * events asynchronously within an Android message loop.
 *
 */
object SDKEventBus {

    /**
     * A singleton [Handler] for posting events to the Android message loop.
     */
    private var handler: Handler? = null

    /**
     * A hash map of event names to receivers.
     */
    val eventNameToReceivers = SDKEventBusReceiverMap()

    // A null value used to represent 'null' sticky values.
    private val NULL = Any()

    /**
     * A map of the most recently broadcasted data sets for every event name, used when a listener
     * is notified of data updates.
     */
    private val stickyEvents = ConcurrentHashMap<String, Any>()

    /** Publish an event, optionally with a value that the client can inspect.  */
    @JvmOverloads
    fun postEvent(name: String, v: Any? = null) {
        Log.d("EVBUS", "Posting event: $name, $v")
        // Delivery is always queued on the main looper, never run inline, even when the caller is
        // already on the main thread.
        runOnUiThread(PostEventRunnable(name, v))
    }

    // Helper for delivering an event to all of its receivers on the UI thread.
    private class PostEventRunnable(private val name: String, private val v: Any?) : Runnable {

        override fun run() {
            // Receivers are looked up when the runnable runs. A receiver added before then also
            // gets the event; one removed before then misses it.
            for (receiver in eventNameToReceivers.receiversForEvent(name)) {
                notifyReceiver(receiver, name, v)
            }
        }
    }

    /** Post an event, but also memoize the value so that all future listeners immediately receive the event.  */
    @JvmOverloads
    fun postEventSticky(name: String, v: Any? = null) {
        // ConcurrentHashMap rejects null values, so a null value is stored as the NULL marker.
        // registerReceiver turns it back into null.
        stickyEvents[name] = if (v == null) NULL else v
        postEvent(name, v)
    }

    /** Clear a set of sticky events so that they are no longer triggered on register.  */
    fun clearStickyEvents(vararg names: String) {
        // Passing no names clears every sticky event.
        if (names.isEmpty()) {
            stickyEvents.clear()
        } else {
            val nameHash = HashSet(Arrays.asList<String>(*names))
            // Removing keys while iterating is allowed because ConcurrentHashMap iterators do not
            // throw on concurrent change.
            for (key in stickyEvents.keys) {
                if (nameHash.contains(key)) {
                    stickyEvents.remove(key)
                }
            }
        }
    }

    /**
     * Register a listener that will be invoked on all events supplied in the form of one or more string event names.
     */
    fun registerReceiver(receiver: SDKEventReceiver<*>, vararg eventNames: String) {
        // At least one event name is required, because an empty list throws here.
        Log.d("EVBUS", "Registering : " + receiver.javaClass.name + " of event: " + eventNames[0])
        for (name in eventNameToReceivers.registerReceiver(
                receiver as SDKEventReceiver<Any?>,
                *eventNames
        )) {
            // Deliver memoized data for each event name returned by the registration, if present.
            // This allows newly-registered listeners to receive the latest data in the broadcast.
            val data = stickyEvents[name]
            // Only this receiver gets the memoized value, queued behind any events already posted.
            if (data != null) {
                runOnUiThread(StickyEventRunnable(
                        receiver as SDKEventReceiver<Any?>,
                        name,
                        if (data === NULL) null else data))
            }
        }
    }

    // Helper for posting a data update to a single receiver
    private class StickyEventRunnable(
            private val receiver: SDKEventReceiver<Any?>,
            private val name: String?,
            private val data: Any?
    ) : Runnable {

        override fun run() {
            notifyReceiver(receiver, name, data)
        }
    }

    /**
     * Unregister a listener of all events earlier registered through
     * [registerReceiver]
     */
    fun unregisterReceiver(receiver: SDKEventReceiver<*>?) {
        eventNameToReceivers.unregisterReceiver(receiver as SDKEventReceiver<Any?>)
        Log.d("EVBUS", "Unregistering: " + receiver.javaClass.name)
    }

    /** Dispatch an event to a receiver, without worrying about thread issues.  */
    private fun notifyReceiver(receiver: SDKEventReceiver<Any?>?, name: String?, v: Any?) {
        try {
            Log.d("EVBUS", "Notifying: " + receiver!!.javaClass.name + " of event: " + name + ", " + v)
            receiver.onEvent(name!!, v)
        } catch (e: IllegalArgumentException) {
            Log.w("EVBUS", String.format(
                    "Failed to deliver event %s to %s: %s.", name, receiver!!.javaClass.name,
                    e.message))
        } catch (t: Exception) {
            // If there's a callback exception, log the error and then deregister the callback.
            // This prevents a single, invalidated callback from breaking the entire system.
            Log.w("EVBUS", t)
            Log.w("EVBUS", "Receiver unregistered.")
            // The receiver is removed from all events, not just the one that failed.
            unregisterReceiver(receiver)
        }

    }

    private fun runOnUiThread(r: Runnable) {
        do {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            // A failed post resets the handler, so the loop builds a new Handler and retries until
            // the runnable is accepted.
            handler = if (handler!!.post(r)) handler else null
        } while (handler == null)
    }
}
