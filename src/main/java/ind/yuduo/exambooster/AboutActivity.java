package ind.yuduo.exambooster;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the about text, opened from the options menu.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
    }
}
