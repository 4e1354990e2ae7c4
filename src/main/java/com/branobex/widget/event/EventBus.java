package com.branobex.widget.event;

/** 交给 de.greenrobot.event.EventBus 处理：按方法名 onEventMainThread 等分发，支持事件继承 */
public class EventBus {
	private static final EventBus defaultInstance = new EventBus();
	private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
