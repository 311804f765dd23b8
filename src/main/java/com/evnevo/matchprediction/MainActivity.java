/*
 * Hosts one fragment at a time in R.id.container: the prediction screen on a fresh start, then
 * whichever screen the options menu picks, each time as a new fragment instance that replaces the
 * one shown.
 */
package com.evnevo.matchprediction;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // After recreation the FragmentManager has already restored the shown fragment; replacing
        // it here would discard that screen and load the prediction screen again.
        if (savedInstanceState == null) {
            showFragment(new PredictionFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every pick builds a new fragment, so choosing the current screen again reloads it and
        // repeats its network request; unknown items go to the superclass.
        switch (item.getItemId()) {
            case R.id.prediction:
                showFragment(new PredictionFragment());
                return true;
            case R.id.schedule:
                showFragment(new ScheduleFragment());
                return true;
            case R.id.news:
                showFragment(new NewsFragment());
                return true;
            case R.id.packages:
                showFragment(new PackageFragment());
                return true;
            case R.id.disclaimer:
                showFragment(new DisclaimerFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
