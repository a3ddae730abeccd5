/*
 * Keeps a registry from event name to observer entries, each a target object plus a public method
 * name, and delivers an event by finding that method through reflection and invoking it on the
 * caller's thread. Every public method locks the same singleton, so registration, removal and
 * dispatch never interleave. The lock is reentrant, so a handler may subscribe or unsubscribe
 * while it is being dispatched to. Duplicate and removal checks compare targets by class name, not
 * by instance.
 */
package com.quabelia.common.event;

import com.quabelia.common.event.eventargs.EventArgs;
import com.quabelia.common.utils.PLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventCenter {
	private static final String TAG = EventCenter.class.getSimpleName();

	private static final EventCenter INSTANCE = new EventCenter();
	/**
	 * Lists keep registration order, which is also dispatch order; a list emptied by removal stays
	 * in the map.
	 */
	private final Map<String, List<Observer>> observersMap = new HashMap<String, List<Observer>>();

	private EventCenter() {};

	public static EventCenter getInstance() {
		return INSTANCE;
	}

	public synchronized void addObserver(Object observer, String selector, String eventName) {
		List<Observer> observersList = observersMap.get(eventName);

		if (observersList == null) {
			observersList = new ArrayList<Observer>();
			observersMap.put(eventName, observersList);
		}

		// Two entries are equal when their targets share a class name and their method names
		// match, so a second instance of the same class with the same method is not added.
		addIfAbsent(observersList, new Observer(observer, selector));
	}

	private synchronized void addIfAbsent(List<Observer> observersList, Observer observer) {
		for (Observer currObservers : observersList) {
			if (currObservers.equals(observer)) {
				return;
			}
		}
		observersList.add(observer);
	}

	public synchronized void removeObserver(Object observerObj, String eventName) {
		removeObserverFromList(observersMap.get(eventName), observerObj);
	}

	private synchronized void removeObserverFromList(List<Observer> observersList, Object observerObj) {
		if (observersList != null) {
			Iterator<Observer> iterator = observersList.iterator();
			while (iterator.hasNext()) {
				Observer observer = iterator.next();
				// Matches by class name, so removing one instance also removes entries for every
				// other instance of that class registered for this event.
				if (observer.equalsObject(observerObj)) {
					iterator.remove();
				}
			}

		}
	}

	public synchronized void removeObserver(Object observer) {
		for (String key : observersMap.keySet()) {
			removeObserverFromList(observersMap.get(key), observer);
		}
	}

	/**
	 * The objects that observe this event now.
	 */
	public synchronized List<Object> getObservers(String eventName) {
		List<Object> observers = new ArrayList<Object>();
		if (observersMap.containsKey(eventName)) {
			for (Observer observer : observersMap.get(eventName)) {
				observers.add(observer.target);
			}
		}
		return observers;
	}

	public synchronized void postNotificationName(String eventName, Object sender, EventArgs eventArgs) {
		postNotificationName(eventName, sender, eventArgs, new ArrayList<Object>());
	}

	/**
	 * Runs on the calling thread; an event name with no list is logged and dropped. The observers
	 * in reached, which had this event already, are skipped.
	 */
	public synchronized void postNotificationName(String eventName, Object sender, EventArgs eventArgs, List<Object> reached) {
		List<Observer> observersList = observersMap.get(eventName);
		if (observersList == null) {
			PLog.w(TAG, "Skipping EventName ->> " + eventName);
			return;
		}
		PLog.d(TAG, "Processing EventName ->> " + eventName);
		// Size is re-read on each pass, so observers that a handler appends during dispatch also
		// receive this event.
		for (int i = 0; i < observersList.size(); i++) {
			Observer observer = observersList.get(i);
			if (reached.contains(observer.target)) {
				continue;
			}
			try {
				if (eventArgs == null) {
					// getMethod finds only public methods, inherited ones included; with no args
					// the handler must take no parameters.
					Method method = observer.target.getClass().getMethod(observer.methodName);
					method.invoke(observer.target);
				} else {
					// Parameter types must match exactly. The lookup uses the runtime class of
					// eventArgs, so a handler declared with a supertype parameter is not found and
					// ends in the NoSuchMethodException branch.
					Method method = observer.target.getClass().getMethod(observer.methodName, eventArgs.getClass());
					method.invoke(observer.target, eventArgs);
				}
			} catch (NoSuchMethodException e) {
				PLog.e(TAG, "Observer \"" + observer.methodName + "\" with param \"" + (eventArgs == null ? "null" : eventArgs.getClass().getSimpleName()) + "\" not found in \"" + observer.target.getClass().getSimpleName() + "\" class");
				PLog.e(TAG, e.getMessage(), e);
			} catch (Exception e) {
				PLog.e(TAG, "Observer \"" + observer.methodName + "\" failed in \"" + observer.target.getClass().getSimpleName() + "\" class");
				PLog.e(TAG, "Observer \"" + observer.methodName + "\" with param \"" + (eventArgs == null ? "null" : eventArgs.getClass().getSimpleName()) + "\" failed in \"" + observer.target.getClass().getSimpleName() + "\" class");
				PLog.e(TAG, e.getMessage(), e);
			}
			// A handler that removed itself shifted the next observer into this index.
			if (i >= observersList.size() || observersList.get(i) != observer) {
				// For observers [A, B, C], if A removes itself at i = 0 the list becomes [B, C]
				// and get(0) is B, so i drops to -1 and the loop increment revisits index 0.
				i--;
			}
		}
	}

	private class Observer {
		private final Object target;
		private final String methodName;

		protected Observer(Object target, String methodName) {
			super();
			this.target = target;
			this.methodName = methodName;
		}

		@Override
		public boolean equals(Object object) {
			if (object instanceof Observer) {
				Observer observer = (Observer) object;
				return target.getClass().getName().equals(observer.getTarget().getClass().getName()) && methodName.equals(observer.getMethodName());
			}
			return false;
		}

		public boolean equalsObject(Object object) {
			return target.getClass().getName().equals((object.getClass().getName()));
		}

		public Object getTarget() {
			return target;
		}

		public String getMethodName() {
			return methodName;
		}

	}
}
