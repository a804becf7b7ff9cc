// Stand-in for AndroidX ActivityResultContracts.StartActivityForResult.
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public class StartForResultContract {
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    public ActivityResult parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
