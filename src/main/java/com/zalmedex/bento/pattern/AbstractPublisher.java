package com.zalmedex.bento.pattern;

import com.zalmedex.bento.interfaces.ISubscriber;

import java.util.HashMap;

/**
 * The Publisher is a base class that maintains a list of subscribers. You can register and remove subscribers, as well
 * as retrieve subscribers by their key.
 * <p/>
 *
 */
public abstract class AbstractPublisher {
    //container for subscribers, with the subscriber class name as key
    private HashMap<String, ISubscriber> subscribers = new HashMap<String, ISubscriber>();

    public AbstractPublisher() {
    }

    /**
     * register a subscriber, keyed by its class name
     *
     * @param subscriber ISubscriber
     * @return String
     */
    public String registerSubscriber(ISubscriber subscriber) {
        String k = subscriber.getClass().getName();
        if (subscribers.containsKey(k) == false) {
            subscribers.put(k, subscriber);
            subscriber.setKey(k);
            subscriber.onRegister();
        }
        return k;
    }

    /**
     * remove subscriber
     *
     * @param subscriber ISubscriber
     */
    public void removeSubscriber(ISubscriber subscriber) {
        if ((subscriber != null) && (subscribers.containsKey(subscriber.getKey()))) {
            subscribers.remove(subscriber.getKey());
            subscriber.onRemove();
        }
    }

    /**
     * remove subscriber using registration key
     *
     * @param key String
     */
    public void removeSubscriberByKey(String key) {
        ISubscriber subscriber = retrieveSubscriber(key);
        removeSubscriber(subscriber);
    }

    /**
     * remove subscriber by class
     *
     * @param subscriberClass Class
     */
    public void removeSubscriberByClass(Class<?> subscriberClass) {
        removeSubscriberByKey(subscriberClass.getName());
    }

    /**
     * retrieve subscriber by key
     *
     * @param key String
     * @return ISubscriber
     */
    public ISubscriber retrieveSubscriber(String key) {
        // Returns null when no subscriber is registered under the key.
        ISubscriber subscriber = null;
        if (subscribers.containsKey(key)) {
            subscriber = subscribers.get(key);
        }
        return subscriber;
    }
}//end class
