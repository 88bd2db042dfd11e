/*
 * Shows a random addition and stops MyService once the sum typed in matches. onCreate makes a new
 * puzzle only when no equation is stored, then shows whatever is stored. checkAnswer compares the
 * trimmed input with the stored answer as text. On a match it stops the service, deletes both keys
 * and closes the screen.
 */
package com.app.todolist.lazyalarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.utils.MyService;
import com.app.todolist.utils.Constant_Values;

import java.util.Random;

/**
 * Stops the ringing alarm once its equation is solved. The equation and its answer are kept under
 * PREF_EQUATION and PREF_ANSWER, so reopening this screen shows the same one until it is solved.
 */
public class ActivityEq extends Activity implements Constant_Values {
	SharedPreferences pref;
	EditText etAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eq);
		pref = getSharedPreferences(SHAREDPREFERENCES, MODE_PRIVATE);
		// An empty stored equation means none is pending. The text and its answer are written in
		// one edit, so they stay in step.
		if (pref.getString(PREF_EQUATION, "").equals("")) {
			Random random = new Random();
			// nextInt(90) gives 0..89, so each operand is 10..99 and the sum is 20..198. For
			// example, 37 and 58 store "37 + 58 = ?" and "95".
			int a = 10 + random.nextInt(90);
			int b = 10 + random.nextInt(90);
			pref.edit().putString(PREF_EQUATION, a + " + " + b + " = ?")
					.putString(PREF_ANSWER, String.valueOf(a + b)).apply();
		}
		TextView tvEquation = findViewById(R.id.textViewEquation);
		tvEquation.setText(pref.getString(PREF_EQUATION, ""));
		etAnswer = findViewById(R.id.editTextAnswer);
	}

	public void checkAnswer(View v) {
		String answer = etAnswer.getText().toString().trim();
		if (answer.equals("")) {
			Toast.makeText(this, "Enter the answer", Toast.LENGTH_SHORT).show();
		} else if (answer.equals(pref.getString(PREF_ANSWER, ""))) {
			stopService(new Intent(this, MyService.class));
			// Clearing both keys lets the next onCreate generate a fresh equation.
			pref.edit().remove(PREF_EQUATION).remove(PREF_ANSWER).apply();
			finish();
		} else {
			Toast.makeText(this, "Wrong answer, try again", Toast.LENGTH_SHORT).show();
		}
	}
}
