/*
 * Hosts either a promo page or a login/sign-up fragment in a single container, chosen by the setup
 * model's launch action mode. Each time it opens it clears the stored paywall cookie value. Back
 * press pops the fragment back stack, or finishes with RESULT_OK through loadHomePage once the
 * stack is empty. The fragment-swapping and finishing methods are public so code outside the
 * activity can drive them.
 */
package com.zallerio.basecode.view.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.fragments.LoginSignUpFragment;
import com.zallerio.basecode.view.fragments.PromoPageFragment;

public class PromoLoginActivity extends AppCompatActivity {

    private SetUpModel setUpModel;
    private PromoPageModel promoPageModel;
    private Fragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_login);

        HomeActivity.isAppFromBG=false;
        setUpModel = (SetUpModel) getIntent().getParcelableExtra("setUpModel");
        promoPageModel = (PromoPageModel) getIntent().getParcelableExtra("promoData");

        // Resets the "payWallCookies" preference to an empty string each time this screen opens.
        SharedPreferenceHelper.setSharedPreferenceString(this, "payWallCookies", "");

        // "signup_promo", in any case, shows the promo page, and any other mode shows
        // login/sign-up type 101 with no back stack entry. The setup extra and its mode must be
        // non-null.
        if (setUpModel.getLaunchActionMode().equalsIgnoreCase("signup_promo")) {
            loadPromoFragment();
        } else {
            loadLoginSignUpFragment(101, false);
        }
    }

    private void loadPromoFragment() {
        fragment = PromoPageFragment.newInstance(setUpModel, promoPageModel);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    public void loadLoginSignUpFragment(int fragmentType, boolean addToBackStack) {
        fragment = LoginSignUpFragment.newInstance(fragmentType);
        // With addToBackStack, a back press returns to the previous fragment through
        // popUpFragment. Without it, the fragment is replaced outright, so back finishes the
        // activity.
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
    }

    public void loadHomePage() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen only when no fragment transaction is left to undo.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popUpFragment();
        } else {
            loadHomePage();
        }
    }

    public void popUpFragment() {
        // Pops synchronously, so the previous fragment is restored before this call returns.
        getSupportFragmentManager().popBackStackImmediate();
    }
}
