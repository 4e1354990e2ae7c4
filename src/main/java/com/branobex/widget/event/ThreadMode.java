package com.branobex.widget.event;

/**
 * Each event handler method has a thread mode, which determines in which thread the method is to be called by EventBus.
 * EventBus takes care of threading independently from the posting thread.
 * 
 */
public enum ThreadMode {
	
	/** Subscriber will be called in the same thread, which is posting the event. This is the default. */
	PostThread,
	
	/** Subscriber will be called in Android's main thread (sometimes referred to as UI thread).
	 * If the posting thread is the main thread, handler methods will be called directly. */
	MainThread,
	
	/** Subscriber will be called in a background thread. If posting thread is not the main thread, handler methods will
	 * be called directly in the posting thread. If the posting thread is the main thread, EventBus uses a single
	 * background thread, that will deliver all its events sequentially. Subscibers using this mode should try to
	 * return quickly to avoid blocking the background thread */
	BackgroundThread,
	
	/** not implements yet*/
	Async;
}
