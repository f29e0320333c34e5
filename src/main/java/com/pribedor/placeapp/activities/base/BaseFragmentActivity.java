/*
 * Sets a fragment in frame_main as a new root page.
 */
package com.pribedor.placeapp.activities.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sikiwis.allianzcie.R;

public class BaseFragmentActivity extends BaseActivity {

	public void setNewPage(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		// A null name with INCLUSIVE pops the whole back stack, so Back cannot return to pages
		// pushed in an earlier section; the replace itself is not recorded.
		manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		manager.beginTransaction().replace(R.id.frame_main, fragment).commit();
	}
}
