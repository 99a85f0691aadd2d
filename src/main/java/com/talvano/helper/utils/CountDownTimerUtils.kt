/*
 * Keeps one shared Android countdown and forwards its ticks and its finish to the listener that
 * started it. Both startTimer overloads cancel the current timer, reset the duration, interval and
 * listener to their defaults, and then apply the caller's values. The timer is created and started
 * on the main dispatcher inside a coroutine, so it begins after startTimer has returned. The
 * nested timer class reads the object's listener field on every callback, so replacing that field
 * redirects a running timer.
 */
package com.talvano.helper.utils

import android.os.CountDownTimer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CountDownTimerUtils {

    /**
     * stopTime cancels this timer but leaves the reference in place; only init clears it.
     */
    private var innerCountDownTimer: MyCountDownTimer? = null

    /**
     * 倒计时管理接口
     */
    private var myCountDownTimerListener: MyCountDownTimerListener? = null

    /**
     * 总时间
     * 用于初始化MyCountDownTimer
     */
    private var lMillisInFuture = 15000L

    /**
     * 时间间隔
     * 用于初始化MyCountDownTimer
     */
    private var lCountDownInterval: Long = 1 * 1000


    /**
     * CountDownTimer实现
     */
    class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            myCountDownTimerListener?.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            myCountDownTimerListener?.onTick(millisUntilFinished)
        }
    }


    /**
     * 管理接口
     */
    interface MyCountDownTimerListener {
        /**
         * 完成
         */
        fun onFinish()

        /**
         * 计时中
         * @param millisUntilFinished 剩余时间
         */
        fun onTick(millisUntilFinished: Long)
    }

    /**
     * 初始化
     */
    private fun init() {
        lMillisInFuture = 15000L
        lCountDownInterval = 1000

        innerCountDownTimer = null
        myCountDownTimerListener = null
    }

    /**
     * 开始计时
     * 使用默认时长15000 和 间隔1000
     * @param listener 监听
     */
    fun startTimer(listener: MyCountDownTimerListener) {
        stopTime()
        init()
        myCountDownTimerListener = listener
        // Hands off to the coroutine overload, which repeats the stop and reset on the main thread
        // and sets the listener again.
        startTimer(lMillisInFuture, lCountDownInterval, myCountDownTimerListener!!)
    }

    /**
     * 开始计时器
     * @param millisInFuture 倒计时总时间
     * @param countDownInterval 时间间隔
     * @param listener 倒计时过程中回调接口
     */
    fun startTimer(millisInFuture: Long? = null, countDownInterval: Long? = null, listener: MyCountDownTimerListener) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // Cancelling before init drops the reference matters. Otherwise the old timer
                // would keep running and its callbacks would reach the new listener through the
                // shared field.
                stopTime() //防止多次创建 倒计时 只操作一次
                init()
                myCountDownTimerListener = listener
                // Null arguments keep the defaults, so startTimer(listener = l) runs for 15000 ms
                // with a tick every 1000 ms.
                millisInFuture?.apply { lMillisInFuture = this }
                countDownInterval?.apply { lCountDownInterval = this }

                //最后倒计时 new MyCountDownTimer
                innerCountDownTimer = MyCountDownTimer(lMillisInFuture, lCountDownInterval)
                innerCountDownTimer!!.start()
            }
        }
    }

    /**
     * 停止计时
     */
    fun stopTime(block: () -> Unit) {
        //一些操作
        block()

        // The caller's block runs before the timer is cancelled.
        stopTime()
    }

    /**
     * 停止计时
     */
    fun stopTime() {
        innerCountDownTimer?.cancel()
    }

}
