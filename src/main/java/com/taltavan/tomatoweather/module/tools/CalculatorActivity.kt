/*
 * A four-function calculator screen that builds an expression as text in tv_input and evaluates it
 * on request. onInitialize routes every button to onClick. Digit presses append characters, and
 * operator presses append the operator with a space on each side. The evaluate button passes the
 * whole text to evaluateExpression, which splits it at the first space. The justEvaluated flag
 * links the two methods: after an evaluation, the next key press of any kind first wipes the
 * display.
 */
package com.taltavan.tomatoweather.module.tools

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import kotlinx.android.synthetic.main.activity_calculator.*

class CalculatorActivity : KiiBaseActivity(), View.OnClickListener {

    // Set by evaluateExpression once it gets past its early returns, and cleared by the next key
    // press, which also empties the display.
    private var justEvaluated = false

    companion object {
        /**
         * Launches this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CalculatorActivity::class.java))
        }
    }

    // Evaluates "<first> <operator> <second>"; evaluating twice in a row clears the input.
    private fun evaluateExpression(exp: String): String {
        if (exp.isBlank()) {
            return ""
        }

        // Input with no space has no operator yet, so the display is cleared.
        if (!exp.contains(" ")) {
            return ""
        }

        if (justEvaluated) {
            justEvaluated = false
            return ""
        }

        // Set before parsing, so a later parse exception still leaves the flag set for the next
        // key press.
        justEvaluated = true

        // For "12 <op> 3" with a one-character operator, indexOf(" ") is 2, the operator is
        // substring(3, 4) and the second operand is substring(5), which is "3".
        val firstOperand = exp.substring(0, exp.indexOf(" "))
        val operator = exp.substring(exp.indexOf(" ") + 1, exp.indexOf(" ") + 2)
        val secondOperand = exp.substring(exp.indexOf(" ") + 3)
        if (firstOperand != "" && secondOperand != "") {
            val firstNum = firstOperand.toDouble()
            val secondNum = secondOperand.toDouble()
            var result = 0.0
            when {
                operator == StringDecoder.decode("3oq+") -> result = firstNum + secondNum
                operator == StringDecoder.decode("3oq4") -> result = firstNum - secondNum
                operator == StringDecoder.decode("8qE=") -> result = firstNum * secondNum
                // With a zero divisor the result stays 0.0.
                operator == StringDecoder.decode("8oE=") -> if (secondNum != 0.0) {
                    result = firstNum / secondNum
                }
            }
            // Unless this condition holds, the result is truncated to Long, so 7.0 shows as "7" and
            // 7.9 as "7".
            if (firstOperand.contains(StringDecoder.decode("Hw==")) || secondOperand.contains(StringDecoder.decode("Hw==")) || operator == StringDecoder.decode("8oE=")) {
                return "" + result
            } else {
                return "" + result.toLong()
            }
        } else if (firstOperand != "" && secondOperand == "") {
            // An expression with no second operand is returned unchanged, but the flag stays set,
            // so the next key press clears it.
            return exp
        } else if (firstOperand == "" && secondOperand != "") {
            secondOperand.toDouble()
            when {
                operator == StringDecoder.decode("Gg==") -> return ""
                operator == StringDecoder.decode("HA==") -> return ""
                operator == StringDecoder.decode("8qE=") -> return ""
                operator == StringDecoder.decode("8oE=") -> return ""
            }
            return ""
        } else {
            return ""
        }
    }

    override fun onInitialize() {
        btn_0.setOnClickListener(this)
        btn_1.setOnClickListener(this)
        btn_2.setOnClickListener(this)
        btn_3.setOnClickListener(this)
        btn_4.setOnClickListener(this)
        btn_5.setOnClickListener(this)
        btn_6.setOnClickListener(this)
        btn_7.setOnClickListener(this)
        btn_8.setOnClickListener(this)
        btn_9.setOnClickListener(this)
        btn_a.setOnClickListener(this)
        btn_b.setOnClickListener(this)
        btn_del.setOnClickListener(this)
        btn_minus.setOnClickListener(this)
        btn_multipy.setOnClickListener(this)
        btn_divide.setOnClickListener(this)
        btn_plus.setOnClickListener(this)
        btn_clear.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        var tempStr: String? = tv_input.text.toString()
        var result = ""
        // Each registered button has an id handled here.
        when (v!!.id) {
            R.id.btn_clear -> {
                if (justEvaluated) {
                    justEvaluated = false
                    tv_input.text = ""
                }
                tv_input.text = ""
            }
            R.id.btn_del -> {
                if (justEvaluated) {
                    justEvaluated = false
                    tv_input.text = ""
                    tempStr = ""
                }
                // Removes one character at a time, so an operator takes three presses to delete
                // together with its surrounding spaces.
                if (tempStr != null && tempStr != "") tv_input.text = tempStr.substring(0, tempStr.length - 1)
            }
            R.id.btn_minus, R.id.btn_multipy, R.id.btn_plus, R.id.btn_divide -> {
                if (justEvaluated) {
                    justEvaluated = false
                    tv_input.text = ""
                    tempStr = ""
                }
                // The spaces on both sides are what evaluateExpression splits on.
                tv_input.text = tempStr + " " + (v as TextView).text + " "
            }
            R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_b -> {
                if (justEvaluated) {
                    justEvaluated = false
                    tv_input.text = ""
                    tempStr = ""
                }
                tv_input.text = tempStr + (v as TextView).text
            }
            R.id.btn_a -> {
                try {
                    result = evaluateExpression(tv_input.text.toString())
                } catch (e: Throwable) {
                    ToastUtils.showShort(StringDecoder.decode("2Yim17Wd05WP1I250Yq93ZqM3I2w"))
                }
                tv_input.text = result
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calculator
    }

}
