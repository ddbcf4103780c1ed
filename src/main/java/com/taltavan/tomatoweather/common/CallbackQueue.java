package com.taltavan.tomatoweather.common;

import com.dordenia.common.log.AppLogger;
import com.taltavan.tomatoweather.StringDecoder;

/**
 * 依次执行回调的队列
 */
public class CallbackQueue
{
    public interface Callback2 {
        void invoke();
    }

    private boolean running;
    private NodeList  list   = new NodeList();

    public void clear()
    {
        list = new NodeList();
        running = false;
    }
    //入列
    public void enqueue(Callback2 nr)
    {
        synchronized (this)
        {
            list.add(new Node(nr));
            if (!running)
            {
                running = true;
                drain();
            }
        }
    }

    // 取出并执行下一个回调，队列为空时结束运行状态
    public void drain()
    {
        AppLogger.instance.log(StringDecoder.decode(""), StringDecoder.decode(""));
        Node node = list.poll();
        if (node == null)
        {
            synchronized (this)
            {
                node = list.poll();
                if (node == null)
                {
                    running = false;
                    return;
                }
            }
        }
        node.run();
    }

    final class NodeList
    {
        private Node head;
        private Node tail;


        synchronized void add(Node node)
        {
            if (node == null) throw new NullPointerException(StringDecoder.decode(""));
            if (tail != null)
            {
                tail.next = node;
                tail = node;
            }
            else
            {
                if (head != null) throw new IllegalStateException(StringDecoder.decode(""));
                head = tail = node;
            }
            notifyAll();
        }


        synchronized Node poll()
        {
            Node node = head;
            if (node != null)
            {
                if ((head = node.next) == null)
                {
                    tail = null;
                }
            }
            return node;
        }

    }

    class Node
    {
        Node next;
        Node(Callback2 callback)
        {
            this.callback = callback;
        }
        void run()
        {
            callback.invoke();
        }
        Callback2 callback;
    }

}
