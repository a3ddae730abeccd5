/*
 * Queues events and delivers them through EventCenter from a background thread that wakes about
 * every 30 ms and handles at most four queued events per tick. Posts go to a tail or a head
 * staging list, and each tick merges these into eventStack. Names ending in _nodelay skip the
 * queue and are delivered at once on the posting thread. Delivery pauses while a wait event is
 * set, or while timed entries sit in waitEvents. Expiry of those entries and postWait let it
 * resume.
 */
package com.quabelia.common.event;

import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.utils.PLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventComponent {
	private static final String TAG = EventComponent.class.getSimpleName();

	private static final EventComponent INSTANCE = new EventComponent();

	/**
	 * Caps how many queued entities one tick dispatches; the rest stay queued for later ticks.
	 */
	private static final int MAX_COUNT_PROCESS = 4;
	private static final float INVALID_DELAY = -1.0f;
	public static final String EVENT_ARGS_KEY = "eventArgs";
	/**
	 * Staging lists written by posting threads. Each tick moves newEvents to the tail of
	 * eventStack and newTopEvents to its head, and only eventStack is popped.
	 */
	private final List<EventQueueEntity> newEvents = new ArrayList<EventQueueEntity>();
	private final List<EventQueueEntity> newTopEvents = new ArrayList<EventQueueEntity>();
	private final List<EventQueueEntity> eventStack = new ArrayList<EventQueueEntity>();
	/**
	 * Timed entries, each fired once its deadline passes; while any remain, queued dispatch is
	 * paused.
	 */
	private final List<EventQueueEntity> waitEvents = new ArrayList<EventQueueEntity>();

	private final Map<String, Integer> eventIdCache = new HashMap<String, Integer>();
	/**
	 * Set while a dispatched entity holds the queue; postWait with a matching id, lock and both
	 * reset methods clear it.
	 */
	private volatile EventIdBean waitEvent = null;
	private Thread timerThread = null;
	private boolean locked = false;
	private volatile boolean running = false;

	private EventComponent() {
		super();
		// Because the timer starts here, the thread runs from the first call to getInstance, which
		// creating any EventIdBean also makes.
		startEventTimer();
	}

	public static EventComponent getInstance() {
		return INSTANCE;
	}

	private void startEventTimer() {

		timerThread = new Thread() {
			@Override
			public void run() {
				startEventTimerAsync();
			}
		};

		running = true;

		timerThread.start();
	}

	public void startEventTimerAsync() {
		while (running) {
			try {
				onUpdateTick();
				Thread.sleep(30);
			} catch (InterruptedException e) {
				PLog.e(TAG, e.getMessage(), e);
			}
		}
	}

	public void subscribe(final EventIdBean event, final Object observer, final String selector) {
		EventCenter.getInstance().addObserver(observer, selector, event.getName());
	}

	public void unsubscribe(Object observer, EventIdBean event) {
		EventCenter.getInstance().removeObserver(observer, event.getName());
	}

	public void unsubscribe(Object observer) {
		EventCenter.getInstance().removeObserver(observer);
	}

	public void post(EventIdBean event, Object sender, EventArgs eventArgs) {
		if (event != null) {
			postWithWait(event, sender, eventArgs, null, false);
		}
	}

	public void postWithWait(EventIdBean event, Object sender, EventArgs eventArgs, EventIdBean waitEvent, boolean toTop) {
		// A _nodelay name is delivered synchronously and ignores both waitEvent and toTop.
		if (event != null && event.getName().endsWith("_nodelay")) {
			postEvent(event, sender, eventArgs);
		} else {
			// A null event with a wait event is queued as a marker; the tick pops it but does not
			// dispatch it, and holds the queue on its wait event.
			final EventQueueEntity entity = new EventQueueEntity(event, sender, waitEvent, eventArgs);
			pushEvent(entity, toTop);
		}
	}

	public void postWait(EventIdBean waitEvent) {
		// Only the wait event currently holding the queue is cleared. In every case waitEvent
		// itself is then queued at the head with a new EventArgs, so its handlers need a parameter
		// of exactly that class.
		if (getWaitEvent() != null && getWaitEvent().getEid() == waitEvent.getEid()) {
			setWaitEvent(null);
		}
		EventArgs args = new EventArgs();
		final EventQueueEntity entity = new EventQueueEntity(waitEvent, this, null, args);
		pushEvent(entity, true);
	}

	public void postWait(EventIdBean waitEvent, double delay) {
		// The entry fires about delay milliseconds from now; the long cast drops any fraction of
		// delay.
		final EventQueueEntity entity = new EventQueueEntity(waitEvent, this, null, new EventArgs(), (long) delay);
		synchronized (waitEvents) {
			waitEvents.add(entity);
		}
	}

	public void pushEvent(EventQueueEntity event, boolean toTop) {
		if (toTop) {
			synchronized (newTopEvents) {
				// Head insertion reverses order: pushing X then Y to the top within one tick
				// stages [Y, X], so Y is dispatched first.
				newTopEvents.add(0, event);
			}
		} else {
			synchronized (newEvents) {
				newEvents.add(event);
			}
		}
	}

	private EventQueueEntity popEvent() {
		EventQueueEntity event = null;
		synchronized (eventStack) {
			if (!eventStack.isEmpty()) {
				event = eventStack.remove(0);
			}
		}
		return event;
	}

	public void waitFor(EventIdBean waitEvent) {
		postWithWait(null, null, null, waitEvent, false);
	}

	public void waitForToTop(EventIdBean waitEvent) {
		postWithWait(null, null, null, waitEvent, true);
	}

	public void beginWaitingFor(EventIdBean event, EventArgs args, long delay) {
		synchronized (waitEvents) {
			waitEvents.add(new EventQueueEntity(event, this, null, args, delay));
		}
	}

	public void releaseWait(EventIdBean event) {
		synchronized (waitEvents) {
			int count = waitEvents.size();
			for (int i = 0; i < count; i++) {
				EventQueueEntity entity = waitEvents.get(i);
				if (event.getEid() == entity.getEvent().getEid()) {
					waitEvents.remove(i);
					break;
				}
			}
		}
	}

	public long getWaitDelay() {
		long totalDelay = 0;
		synchronized (waitEvents) {
			for (EventQueueEntity entity : waitEvents) {
				totalDelay += (entity.getInterval() > INVALID_DELAY) ? entity.getInterval() : 0;
			}
		}
		return totalDelay;
	}

	// true while no delayed wait events are pending and no wait marker holds the queue; queued
	// events are only dispatched then
	private boolean noWaitEvents() {
		return waitEvents.isEmpty() && getWaitEvent() == null;
	}

	public void lock() {
		if (getWaitEvent() != null) {
			setWaitEvent(null);
		}
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	private void updatePendingWaitEvents() {
		if (waitEvents.isEmpty()) {
			return;
		}

		Date curDate = new Date();
		final List<EventQueueEntity> expiredWaitEvents = new ArrayList<EventQueueEntity>();

		synchronized (waitEvents) {
			for (int i = 0; i < waitEvents.size(); i++) {
				EventQueueEntity entity = waitEvents.get(i);

				if (entity.getInterval() > INVALID_DELAY) {
					Date targetDate = entity.getDelay();
					int dateCompare = targetDate.compareTo(curDate);
					// An entry is due when its deadline is now or past; postWait with delay 500 is
					// fired on the first tick at least 500 ms later.
					if (dateCompare < 0 || dateCompare == 0) {
						expiredWaitEvents.add(entity);
					}
				}
			}
		}
		// Entries are fired outside the waitEvents lock, so a handler can add or release timed
		// entries; each is removed only after it fires.
		for (int i = 0; i < expiredWaitEvents.size(); i++) {
			EventQueueEntity entity = expiredWaitEvents.get(i);
			postEventEntity(entity);
			synchronized (waitEvents) {
				waitEvents.remove(entity);
			}
		}
	}

	private void onUpdateTick() {
		updatePendingWaitEvents();
		synchronized (newEvents) {
			if (!newEvents.isEmpty()) {
				synchronized (eventStack) {
					eventStack.addAll(newEvents);
				}
				newEvents.clear();
			}
		}
		synchronized (newTopEvents) {
			if (!newTopEvents.isEmpty()) {
				synchronized (eventStack) {
					// Copies from the end while inserting at index 0, so the staged head order is
					// kept ahead of older entries.
					for (int i = newTopEvents.size() - 1; i >= 0; i--) {
						eventStack.add(0, newTopEvents.get(i));
					}
				}
				newTopEvents.clear();
			}
		}
		// While any delayed wait is pending or a wait event is set, nothing queued is dispatched;
		// events stay in eventStack.
		if (noWaitEvents()) {
			// With six entities queued and nothing waiting, ticks deliver four, then two. If the
			// second entity carries a wait event, only two are delivered before the hold.
			for (int count = 1; count <= MAX_COUNT_PROCESS; count++) {
				// Rechecked on each pass, because the previous entity may have set a wait event or
				// a handler may have added a timed entry.
				if (!noWaitEvents()) {
					return;
				}
				final EventQueueEntity entity = popEvent();
				if (entity == null) {
					return;
				} else if (entity.getEvent() != null) {
					postEventEntity(entity);
				}
				// A wait marker holds the queue until postWait releases its wait event.
				if (entity.needWait()) {
					setWaitEvent(entity.getWaitEvent());
				}
			}
		}
	}

	public void reset() {
		if (getWaitEvent() != null) {
			setWaitEvent(null);
		}
		synchronized (newEvents) {
			newEvents.clear();
		}

		synchronized (newTopEvents) {
			newTopEvents.clear();
		}

		synchronized (waitEvents) {
			waitEvents.clear();
		}

		synchronized (eventStack) {
			eventStack.clear();
		}
	}
	
	public void resetLogicEvents() {
		// Timed entries are cleared only when a wait event was set; otherwise they stay and keep
		// pausing dispatch.
		if (getWaitEvent() != null) {
			setWaitEvent(null);
			synchronized (waitEvents) {
				waitEvents.clear();
			}
		}
		
		synchronized (newEvents) {
			// Names starting with "logic" are dropped; other entries, and markers with no event,
			// are kept.
			removeEventsWithPrefix(newEvents, "logic");
		}
		
		synchronized (newTopEvents) {
			removeEventsWithPrefix(newTopEvents, "logic");
		}
		
		synchronized (eventStack) {
			removeEventsWithPrefix(eventStack, "logic");
		}
	}
	
	private static void removeEventsWithPrefix(List<EventQueueEntity> array, String prefix) {
		for (int index = 0; index < array.size(); index++) {
			EventIdBean event = array.get(index).getEvent();
			if (event != null && event.getName().startsWith(prefix)) {
				array.remove(index);
				index--;
			}
		}
	}

	private void postEventEntity(EventQueueEntity eventEntity) {
		postEventEntityOnCallingThread(eventEntity);
	}

	private void postEventEntityOnCallingThread(final EventQueueEntity eventEntity) {
		postEvent(eventEntity.getEvent(), eventEntity.getSender(), eventEntity.getEventArgs());
	}

	private void postEvent(EventIdBean event, Object sender, EventArgs eventArgs) {
		EventCenter.getInstance().postNotificationName(event.getName(), sender, eventArgs);
	}

	public int getEventId(String name) {
		Integer value = eventIdCache.get(name);
		if (value == null) {
			// An id is the cache size at first request, so the first name gets 0 and the next gets
			// 1, while a repeated name keeps its id.
			value = eventIdCache.size();
			eventIdCache.put(name, value);
		}

		return value;
	}

	public boolean isLocked() {
		return locked;
	}

	public void stop() {
		running = false;
		// The interrupt wakes the thread if it is sleeping; it then sees running is false and ends.
		timerThread.interrupt();
	}

	private void setWaitEvent(EventIdBean waitEvent) {
		this.waitEvent = waitEvent;
	}

	private EventIdBean getWaitEvent() {
		return waitEvent;
	}
}
