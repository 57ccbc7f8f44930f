/*
 * Keeps a thread-safe, duplicate-free set of listeners in a Vector, for classes that must notify
 * several observers. Every method locks the Vector itself, so adds, removals and snapshots never
 * interleave. Callers get a snapshot array from getListeners and iterate over it outside the lock.
 * Most mutators return the list size after the change.
 */
package com.didichuxing.mlcp.drtc.interfaces;

import java.util.Iterator;
import java.util.Vector;

public class ListenerList {
  public final Vector<IListener> mListenerList = new Vector<>();

  /**
   * Null is ignored and an equal listener already present is not added again. Either way the
   * current size is returned, so adding the same listener twice yields 1 both times.
   */
  public int addListener(IListener listener) {
    synchronized (mListenerList) {
      if (listener != null) {
        boolean isExisted = mListenerList.contains(listener);
        if (!isExisted) {
          mListenerList.add(listener);
        }
      }

      return mListenerList.size();
    }
  }

  public void clearListeners() {
    synchronized (mListenerList) {
      mListenerList.clear();
    }
  }

  /**
   * Copies into a new array so callers can fire callbacks without holding the lock while the list
   * changes.
   */
  public IListener[] getListeners() {
    synchronized (mListenerList) {
      IListener[] listenerArray = new IListener[mListenerList.size()];
      mListenerList.toArray(listenerArray);
      return listenerArray;
    }
  }

  /**
   * Vector.remove drops only the first element equal to the listener. removeAllMatching drops
   * every equal element.
   */
  public int removeListener(IListener listener) {
    synchronized (mListenerList) {
      if (listener != null) {
        mListenerList.remove(listener);
      }

      return mListenerList.size();
    }
  }

  public int removeAllMatching(IListener listener) {
    synchronized (mListenerList) {
      if (listener != null) {
        Vector<IListener> tmpList = new Vector<>();
        tmpList.add(listener);
        mListenerList.removeAll(tmpList);
        tmpList.clear();
      }

      return mListenerList.size();
    }
  }

  /**
   * Removes every listener whose runtime class is exactly that of the sample instance. Subclasses
   * stay, and the sample itself need not be in the list.
   */
  public int removeListenersOfType(IListener dummyListener) {
    synchronized (mListenerList) {
      if (dummyListener != null) {
        Iterator<IListener> iterator = mListenerList.iterator();
        while (iterator.hasNext()) {
          IListener curListener = iterator.next();

          // Only remove exact matches of classes to prevent instanceof catching unintended ones.
          if (curListener.getClass() == dummyListener.getClass()) {
            iterator.remove();
          }
        }
      }

      return mListenerList.size();
    }
  }

  public int getListenerCount() {
    synchronized (mListenerList) {
      return mListenerList.size();
    }
  }
}
