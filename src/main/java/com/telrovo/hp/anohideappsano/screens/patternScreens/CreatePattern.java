/*
 * Lets the user draw and save a lock pattern of at least four dots. The listener turns the drawn
 * dot indices into a string and stores it in the TwoAuth preferences, together with a marker
 * choosing pattern over password, then closes the screen.
 */
package com.telrovo.hp.anohideappsano.screens.patternScreens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telrovo.hp.anohideappsano.R;
import com.itsxtt.patternlock.PatternLockView;

import util.ActivitySetup;

import java.util.ArrayList;

public final class CreatePattern extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pattern);

        PatternLockView patternView = findViewById(R.id.pattern);
        patternView.setOnPatternListener(new PatternLockView.OnPatternListener()
        {
            @Override
            public boolean onComplete(ArrayList<Integer> arrayList)
            {
                // Fewer than four dots are refused with a toast, and returning false keeps the
                // screen open for another try.
                if (arrayList.size() < 4)
                {
                    Toast.makeText(CreatePattern.this, getString(R.string.need_4_dots), Toast.LENGTH_LONG).show();
                    return false;
                }
                else
                {
                    SharedPreferences prefs = getSharedPreferences("TwoAuth",MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    String patternCode = "";
                    // Indices are joined with no separator, so dots 0, 1, 2, 5 become "0125".
                    for (Integer ele :
                            arrayList)
                        patternCode += ele;
                    editor.putString("pattern_pass",patternCode);
                    // Records that the pattern is now the chosen lock type.
                    editor.putString("patternOrPass","pattern");
                    // apply writes in the background, so finish right after does not wait on disk.
                    editor.apply();
                    finish();
                    return true;
                }
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(ArrayList<Integer> arrayList) {

            }
        });




    }
}
