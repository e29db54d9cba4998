/*
 * Presents a working calculator that also serves as a PIN lock. On the first launch, when no PIN
 * is stored, the digit keys fill four circles; the fourth digit saves the PIN to the "code"
 * preferences and switches to the calculator. After that, the digit, point, operator and equals
 * handlers edit the shared fields firstOperand, operator, secondOperand, result, dot and equal,
 * and getDisplayText renders them. Whenever a digit makes the display equal the stored PIN, the
 * screen clears and opens either the pattern screen or MainActivity. onStart also starts
 * HideAppsService, but only when the database holds at least one row.
 */
package com.telrovo.hp.anohideappsano

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.telrovo.hp.anohideappsano.DB.DBManager
import com.telrovo.hp.anohideappsano.screens.patternScreens.InputPattern as Input_Pattern
import com.telrovo.hp.anohideappsano.Services.HideAppsService
import com.google.ads.consent.ConsentForm

/**
 * The Boolean flags record what kind of key came last, and together with the operand fields they
 * decide how numPressProcces and dot extend the operands.
 */
class calc : AppCompatActivity() {

    /**
     * Holds the text of the left operand. calculateResult also writes its folded answer here, so a
     * finished sum becomes the start of the next one.
     */
    var firstOperand  : String?  = null
    var operator      : String?  = null
    var secondOperand : String?  = null
    /**
     * calculateResult sets this and nulls it again once the answer is folded into firstOperand. It
     * stays set only if that folding throws, for example on an infinite product, and the next
     * digit then starts a fresh first operand.
     */
    var result        : Double? = null
    /**
     * These flags choose which sign of each paired key fires next. clear and calculateResult reset
     * them to true.
     */
    var _isPlusSign   : Boolean = true
    var _isXSign      : Boolean = true
    /**
     * dot is true while the current operand already holds a point. equal is true right after a
     * sum, so the next digit replaces the answer instead of appending to it.
     */
    var dot : Boolean = false
    var equal : Boolean = false

    companion object  {
        /**
         * Shared by every instance. An empty string means no PIN is saved yet, which
         * LayoutsVisibility and the PIN branch of bu_num_click rely on.
         */
        private  var PASSWORD              :String?  = ""
        var calcActivity: Activity?         = null
    }

    private var form                                            : ConsentForm?     = null
    private var res_text_view     : TextView?                   = null
    private var circl1                                          : ImageView?       = null
    private var circl2                                          : ImageView?       = null
    private var circl3                                          : ImageView?       = null
    private var circl4                                          : ImageView?       = null
    private var linear_pass_circle                              : LinearLayout?    = null
    private var calc_txt                                        : LinearLayout?    = null
    private var back                                            : Boolean          = false
    /**
     * Selects whether digit keys build the PIN or feed the calculator.
     */
    private var isFirstOpenWithoutPass                          : Boolean          = true


    private var patternOrFinger : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calcul)

        res_text_view     = findViewById(R.id.res_text)
        circl1            = findViewById(R.id.circl1)
        circl2            = findViewById(R.id.circl2)
        circl3            = findViewById(R.id.circl3)
        circl4            = findViewById(R.id.circl4)
        linear_pass_circle= findViewById(R.id.linear_pass_circle)
        calc_txt = findViewById(R.id.calc_txt)

        calcActivity = this


        // Reads the values that bu_num_click writes after four digits. The defaults make a fresh
        // install show the PIN circles.
        val userPassword = getSharedPreferences("code", Context.MODE_PRIVATE)
        PASSWORD = userPassword.getString("password", "")
        isFirstOpenWithoutPass = userPassword.getBoolean("isFirstOpenWithoutPass", true)
        LayoutsVisibility(isFirstOpenWithoutPass)

    }

    override fun onStart() {
        super.onStart()
        val dbManager = DBManager(applicationContext)
        dbManager.open()
        // The service is started only when the database has rows; otherwise nothing is started.
        if (dbManager.getCount() > 0) {
            val serviceI = Intent(this@calc, HideAppsService::class.java)
            serviceI.action = "ACTION_START_FOREGROUND_SERVICE"
            // From Android 8.0 a foreground service is started with startForegroundService; older
            // versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceI)
            } else {
                startService(serviceI)
            }
        } else {
            Log.i("service", "service can't run no app selected")
        }
    }

    override fun finish() {
        // Every finish, including the one in onBackPressed, therefore also removes the task from
        // the recents list.
        super.finishAndRemoveTask()
    }

    fun bu_num_click(view: View) {
        var but_id     : String?  = switchNumber(view.id)

        if (isFirstOpenWithoutPass) {
            // In PIN mode each digit is appended and the matching circle is filled. For example,
            // after 3 and 7 the length is 2, so circl2 fills.
            if (but_id != null) {PASSWORD += but_id}
            switchCircle(PASSWORD!!.length)
            // Exactly four digits trigger the save; the flag is then cleared so that later digits
            // go to the calculator.
            if (PASSWORD!!.length == 4) {
                val userPassword = getSharedPreferences("code", Context.MODE_PRIVATE)
                val editor = userPassword.edit()
                editor.putString("password",PASSWORD)
                editor.putBoolean("isFirstOpenWithoutPass",false)
                editor.apply()

                isFirstOpenWithoutPass = false

                LayoutsVisibility(isFirstOpenWithoutPass)


                val  alertDialog = AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.warning))
                        .setMessage(getResources().getString(R.string.warning_desc))
                        .setPositiveButton(android.R.string.yes) { dialog, _ -> dialog.dismiss() }
                        .show()
            }
        } else {

            // In calculator mode the display is compared with the PIN after each digit. With PIN
            // 1234, typing 1, 2, 3, 4 shows "1234" and unlocks, while "12+34" does not, because
            // the operator is part of the text.
            if (but_id != null) {
                this.numPressProcces(but_id)
                this.getDisplayText()
                if (res_text_view!!.text.toString() == PASSWORD) {
                        // Clearing first means the PIN is not left on screen when the user comes
                        // back.
                        this.clear()

                    // The value "pattern" opens Input_Pattern; any other value, including the
                    // default "", opens MainActivity.
                    patternOrFinger = getSharedPreferences("TwoAuth", Context.MODE_PRIVATE).getString("patternOrPass", "")

                    if ("pattern" == patternOrFinger)
                        startActivity(Intent(applicationContext, Input_Pattern::class.java))
                    else
                        startActivity(Intent(applicationContext, MainActivity::class.java))
                }

            }
        }
    }



    /**
     * Precedence runs from result, to the full expression, to the first operand with its operator,
     * to the first operand alone, and finally to "0". The return value is always Unit.
     */
    fun getDisplayText(): Unit? {
        var outputText = "0"

        if (result != null) {
            outputText = result!!.toString()
        } else if (secondOperand != null) {
            outputText = firstOperand + operator + secondOperand
        } else if (operator != null) {
            outputText = firstOperand + operator
        }else if (firstOperand != null) {
            outputText = firstOperand!!
        }



        Log.i("res",outputText)
        res_text_view!!.setText(outputText)

        return Unit
    }

    fun numPressProcces(number: String){

        if( result != null){

            result = null
            firstOperand = number

        }else if (firstOperand == null){

            firstOperand = number

        }else if (equal == true){


            // After a sum with a pending point, the digit goes after the decimals. For example,
            // answer 7, then the point gives "7.", which splits to ["7",""], is rebuilt as "7."
            // and becomes "7.5".
            if(dot) {


                val  locals       = firstOperand!!.split(".")


                firstOperand = locals[0] + "."
                firstOperand += if(locals.size > 1) locals[1] else ""
                firstOperand = firstOperand+number

            }else{
                // Without a point, the previous answer is discarded and the digit starts a new
                // first operand.
                clear()
                firstOperand = number
                equal = false
            }

        }else if(dot == false) {
            // With no pending point, digits append to the operand being typed; a null
            // secondOperand means this is the first digit after the operator.
            if (operator == null) {

                firstOperand += number

            } else if (secondOperand == null) {
                secondOperand = number

            } else {
                secondOperand += number

            }

        }else if (dot == true){

            if (operator == null) {
                // Splitting on the point and rebuilding leaves a single-point string unchanged
                // before the digit is added, so "3." becomes "3.4".
                var  locals       = firstOperand!!.split(".")
                firstOperand = locals[0] + "."
                firstOperand += if(locals.size > 1) locals[1] else ""
                firstOperand +=number

            } else if (operator != null && secondOperand == null) {


                secondOperand = number

            } else  if (operator != null && secondOperand != null) {


                var  locals       = secondOperand!!.split(".")

                secondOperand = locals[0] + "."
                secondOperand += if(locals.size > 1) locals[1] else ""
                secondOperand +=number
            }
        }
    }

    /**
     * Resets the whole expression and both sign toggles, then redraws, so the display shows "0".
     */
    fun clear(){
        dot           = false
        result        = null
        secondOperand = null
        firstOperand  = null
        equal         = false
        _isPlusSign   = true
        _isXSign      = true
        operator      = null

        getDisplayText()
    }

    fun dot() {
        if (firstOperand == null) {
            return
        }else if(equal){

            // After a sum the point is appended here, and the later dot check returns with equal
            // still set, so the next digit takes the equal-and-dot branch of numPressProcces.
            if(firstOperand!!.contains(".")) {
                dot    = true
                equal  = false
                return
            }else{

                dot    = true
                firstOperand  += "."
            }

        }
        // A second point in the same operand is ignored.
        if (dot) {
            return
        }

        equal = false
        dot = true


        if (operator == null) {
            firstOperand += "."
        } else {
            // a dot typed before the second operand's digits starts it (no "null.")
            secondOperand = (secondOperand ?: "") + "."
        }
    }


    fun dotPress(view: View){
        this.dot()
        this.getDisplayText()
    }

    /**
     * Size 0 empties all four circles, and sizes 1 to 4 fill only the circle at that position, so
     * digits must arrive one at a time. Any other size changes nothing.
     */
    private fun switchCircle(size  :  Int) {

        when(size){
            0 -> {
                circl1!!.setImageResource(R.drawable.pass_circle)
                circl2!!.setImageResource(R.drawable.pass_circle)
                circl3!!.setImageResource(R.drawable.pass_circle)
                circl4!!.setImageResource(R.drawable.pass_circle)}
            1 ->{circl1!!.setImageResource(R.drawable.pass_circle_done)}
            2 ->{circl2!!.setImageResource(R.drawable.pass_circle_done)}
            3 ->{circl3!!.setImageResource(R.drawable.pass_circle_done)}
            4 ->{circl4!!.setImageResource(R.drawable.pass_circle_done)}
        }
    }

    private fun LayoutsVisibility(isFirstOpenWithoutPass:Boolean) {
        // The circles show while no PIN is stored, and the calculator shows otherwise.
        if(PASSWORD == ""){
           linear_pass_circle!!.setVisibility(View.VISIBLE)
           calc_txt         !!.setVisibility(View.GONE)

        }else{
           linear_pass_circle!!.setVisibility(View.GONE)
           calc_txt         !!.setVisibility(View.VISIBLE)
        }

    }

    override fun onBackPressed() {

        // Presses alternate: odd presses show the rating prompt, and even presses go to the home
        // screen and finish.
        back = !back
        if(back){
            val  alertDialog  = AlertDialog.Builder(this@calc)

                    .setTitle(R.string.r_u_like)
                    .setMessage(getString(R.string.f_u_like) + " " + resources.getString(R.string.app_name)+ " " + getString(R.string.rate_us_5_star))
                    .setPositiveButton(getString(R.string.rate_us)) { dialog, which ->
                        try {
                            // The market scheme opens the store app. If no activity handles it,
                            // the catch opens the store's web page instead.
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=$packageName")
                                    )
                            )
                        } catch (e: ActivityNotFoundException) {
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                    )
                            )
                        }
                    }
                    .setNegativeButton(getString(R.string.later)) { dialog, which ->
                    }
                    .show()

        }else{
            // Launches the home screen in a new task, then finishes this activity.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        // The latest instance is forgotten once it is gone, so the static field keeps no dead screen.
        if (calcActivity === this) calcActivity = null
        super.onDestroy()
    }

    fun operatorPressed(sign: String?){

        var currentSign = sign
        // A pending second operand is computed first, so operators chain.
        if (sign != null && secondOperand != null) {
            calculateResult()
            // A refused sum (a zero divisor, operands that don't parse) keeps secondOperand, so
            // the key leaves the expression and display as they are, as = does.
            if (secondOperand != null) return
            // Minus and divide are swapped for plus and x. For example, with 5+3 shown, the +/-
            // key now sends "-", and the result is 8 with operator +.
            currentSign = if(sign == "-"){
                "+"
            }else if(sign == "÷" ){
                "x"
            }else{
                sign
            }
            // Here calculateResult cleared secondOperand, so the recursive call only sets the
            // operator and does not loop.
            operatorPressed(currentSign)
        }
        // The point flag resets, so the second operand starts without a point. If an operator is
        // pressed first, the first operand becomes "0", which shows as "0+".
        dot = false
        equal = false
        if (firstOperand == null) {
            firstOperand = "0"
        }
        operator = currentSign

        getDisplayText()
    }

    fun calculateResult(){
        try {
            // The sign toggles reset even when the method returns early.
            _isPlusSign = true
            _isXSign = true
            if (operator == null || secondOperand == null) {
                return
            }

            when (operator) {
                "+" -> result = firstOperand!!.toDouble() + secondOperand!!.toDouble()
                "-" -> result = firstOperand!!.toDouble() - secondOperand!!.toDouble()
                "x" -> result = firstOperand!!.toDouble() * secondOperand!!.toDouble()
                "÷" -> {
                    // A divisor of zero, typed as "0", "00" or "0.0", returns early, leaving the
                    // expression and display as they were.
                    if (secondOperand!!.toDouble() == 0.0) return
                    result = firstOperand!!.toDouble() / secondOperand!!.toDouble()
                }
            }

            // Split the plain digits: Double.toString writes an exponent ("1.0E10"), which
            // folded to "1". For example, 7.0 becomes "7", while 2.5 stays "2.5".
            var locals = result!!.toBigDecimal().stripTrailingZeros().toPlainString().split(".")
            Log.i("test", locals[0].toString())
            // The answer is rebuilt from its integer part, plus the fraction only when that
            // fraction is non-zero.
            firstOperand = locals[0]

            firstOperand += if (locals.size < 2 || (locals[1].toDouble() == 0.0)) "" else "." + locals[1]
            // Clearing the expression makes the display show only the answer. Setting equal makes
            // the next digit start a new number.
            dot = false
            operator = null
            secondOperand = null
            result = null


            equal = true

            this.getDisplayText()

        }catch (e : Exception){
            // invalid operands leave the display unchanged
        }

    }

    fun equal(view: View){
        // The equals key only computes; any answer becomes the new first operand.
        calculateResult()
    }

    fun plus_minus(view: View){
        // One key alternates + and -. The flag flips after operatorPressed, so it overrides the
        // reset that calculateResult makes during chaining.
        if (_isPlusSign) {
            this.operatorPressed("+")
            _isPlusSign = false
        } else {
            this.operatorPressed("-")
            _isPlusSign = true
        }

    }
    fun multi_div(view: View){

        // Same pairing for x and ÷.
        if (_isXSign) {
            this.operatorPressed("x")
            _isXSign = false
        } else {
            this.operatorPressed("÷")
            _isXSign = true
        }

    }

    fun clean(view: View){
        // In PIN mode this erases the partial PIN and empties the circles; otherwise it clears the
        // calculator.
        if(isFirstOpenWithoutPass){
            PASSWORD = ""
            switchCircle("".length)
        }else{
            clear()
        }
    }

    /**
     * Maps a digit button id to its digit, and any other view to null, which callers skip.
     */
    private fun switchNumber(num : Int) :String?{
        when(num) {
            R.id.btn_1 -> return "1"
            R.id.btn_2 -> return "2"
            R.id.btn_3 -> return "3"
            R.id.btn_4 -> return "4"
            R.id.btn_5 -> return "5"
            R.id.btn_6 -> return "6"
            R.id.btn_7 -> return "7"
            R.id.btn_8 -> return "8"
            R.id.btn_9 -> return "9"
            R.id.btn_0 -> return "0"
            else -> return null
        }
    }

}
