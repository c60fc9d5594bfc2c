// The Unity game's part, played here: it starts the game portal stand-in, creates the game's
// MainActivity and makes the calls that the Unity scripts make (ToStartSDK, ToActivateSDK, ToPay
// and GetuiSDK.Init), then prints the screens that open and what Unity receives.
// Run: mvn -q test -Dtest=UnityExample
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.dalvoro.getui.GetuiSDK;
import com.dalvoro.jointsdk.MainActivity;
import com.elbelix.GameEnterActivity;
import com.elbelix.R;

import gameportal.GamePortal;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void play() throws Exception {
		GamePortal.start();
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

		unityCall(game, "ToStartSDK", "1");
		Intent entry = nextScreen("ToStartSDK(1)");
		Activity enter = Robolectric.buildActivity(GameEnterActivity.class, entry).setup().get();
		for (int id : new int[] {R.id.elbelix_first_default_but_fastregister, R.id.elbelix_first_default_but_login,
				R.id.elbelix_first_default_but_register, R.id.elbelix_first_default_but_facebook}) {
			System.out.println("  entry screen button: " + ((Button) enter.findViewById(id)).getText());
		}

		unityCall(game, "ToActivateSDK", "1");
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("测试日志sdk")) {
			System.out.println("ToActivateSDK(1) logged: " + log.msg);
		}

		unityCall(game, "ToPay", "1", "hero", "60");
		nextScreen("ToPay(1, hero, 60)");

		GetuiSDK.Init(game);
		System.out.println("GetuiSDK.Init: client id " + GetuiSDK.GetClientID());
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity received: " + log.msg);
		}
	}

	/** Calls the activity's method by name, as Unity's AndroidJavaObject.Call does. */
	private static void unityCall(Activity activity, String name, String... args) throws Exception {
		for (Method method : activity.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				method.invoke(activity, (Object[]) args);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Intent nextScreen(String call) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println(call + " opened " + intent.getComponent().getClassName());
		return intent;
	}
}
