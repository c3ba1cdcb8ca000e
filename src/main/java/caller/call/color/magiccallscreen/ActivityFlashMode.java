/*
 * Activity that only sets dialog_flash_call as its content; it has no fields, listeners or ad
 * handling.
 */
package caller.call.color.magiccallscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class ActivityFlashMode extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flash_call);
    }

}
