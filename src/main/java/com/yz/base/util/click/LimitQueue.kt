/*
 * Keeps a bounded first-in-first-out window over a LinkedList. offer appends at the tail, and once
 * the size reaches the limit it first drops the oldest head entry. The accessors read by position
 * or copy the contents.
 */
package com.yz.base.util.click

import java.util.LinkedList

/**
 * @description : 定长队列，超出数量限制时移除头部数据
 */
class LimitQueue<E>(//数量限制
    private var limit: Int
) {
    //线性链表
    private val linkedList = LinkedList<E>()

    /**
     * 尾部插入数据
     */
    fun offer(e: E) {
        // The check runs before insertion, so a full queue keeps its size. For example, with limit
        // 3 and contents a b c, offering d polls a and leaves b c d.
        if (linkedList.size >= limit) {
            linkedList.poll()//删除头部数据
        }
        linkedList.offer(e)//从尾部插入数据
    }

    /**
     * 获取指定位置的元素
     */
    operator fun get(position: Int): E {
        return linkedList[position]
    }

    /**
     * 获取倒数第一个元素
     */
    val last: E
        get() = linkedList.last

    /**
     * 获取第一个元素
     */
    val first: E
        get() = linkedList.first

    /**
     * 设置容器限制数量
     */
    fun setLimitedSize(limit: Int) {
        this.limit = limit
    }

    fun size(): Int {
        return linkedList.size
    }

    val arrayList: ArrayList<E>
        get() {
            // Copies the current elements into a new list, so later offers don't change the list a
            // caller already received.
            return ArrayList(linkedList)
        }

    override fun toString(): String {
        val sb = StringBuilder()
        val index = size()
        for (i in 0 until index) {
            sb.append(linkedList[i]).append(" ")
        }
        return sb.toString()
    }
}
