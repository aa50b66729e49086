/*
 * Shows a promo screen: it fills in the headline, texts and three images from a PromoPageModel,
 * colors them from a SetUpModel, and hands taps to the hosting PromoLoginActivity. newInstance
 * puts both models in fields and in the argument Bundle. onCreateView reloads them from the
 * arguments when the fields are empty, then calls initializeView, setColor and setData in that
 * order. The last two need the views that initializeView looks up. onClick chooses an activity
 * method by the id of the tapped view.
 */
package com.zallerio.basecode.view.tabfragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.activities.PromoLoginActivity;

public class PromoPageFragment extends Fragment implements View.OnClickListener {
    private PromoLoginActivity activity;
    private PromoPageModel promoPageModel;
    private ScrollView scrollView;
    private ImageView ivOne, ivTwo, ivThree;
    private TextView tvHeading, tvSubHeading, tvTextOne, tvTextTwo, tvTextThree, tvSignUpSmall, tvAlreadyAccount, tvLogin, tvSkip;
    private Button btnSingUp;
    private SetUpModel setUpModel;
    private View view;


    /**
     * The fields let a new fragment use the models straight away. The Bundle copy is what remains
     * when the system recreates the fragment through its no-argument constructor, because the
     * fields then start as null.
     */
    public static PromoPageFragment newInstance(SetUpModel setUpModel, PromoPageModel promoPageModel) {
        PromoPageFragment promoPageFragment = new PromoPageFragment();
        promoPageFragment.setUpModel = setUpModel;
        promoPageFragment.promoPageModel = promoPageModel;
        Bundle args = new Bundle();
        args.putParcelable("setUpModel", setUpModel);
        args.putParcelable("promoPageModel", promoPageModel);
        promoPageFragment.setArguments(args);
        return promoPageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_promo_sign_up, container, false);
        if (setUpModel == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            setUpModel = getArguments().getParcelable("setUpModel");
            promoPageModel = getArguments().getParcelable("promoPageModel");
        }
        // activity stays null when the fragment is not attached. The cast throws
        // ClassCastException if any other activity type hosts it.
        if (getActivity() != null) {
            activity = (PromoLoginActivity) getActivity();
        }
        // This order must be kept, because setColor and setData write to views that initializeView
        // assigns.
        initializeView();
        setColor();
        setData();
        return view;
    }

    private void initializeView() {
        scrollView = view.findViewById(R.id.scrollView);
        btnSingUp = view.findViewById(R.id.btnSignUp);
        ivOne = view.findViewById(R.id.ivImageOne);
        ivTwo = view.findViewById(R.id.ivImageTwo);
        ivThree = view.findViewById(R.id.ivImageThree);
        tvHeading = view.findViewById(R.id.heading);
        tvSubHeading = view.findViewById(R.id.tvSubHeading);
        tvTextOne = view.findViewById(R.id.tvOne);
        tvTextTwo = view.findViewById(R.id.tvTwo);
        tvTextThree = view.findViewById(R.id.tvThree);
        tvSignUpSmall = view.findViewById(R.id.tvSignUpSmall);
        tvAlreadyAccount = view.findViewById(R.id.tvAccount);
        tvLogin = view.findViewById(R.id.tvLogin);
        tvSkip = view.findViewById(R.id.tvSkip);

        ImageView ivBack = view.findViewById(R.id.ivBackImgPromo);
        // The back image is hidden but still gets the listener. A view set to INVISIBLE receives
        // no touches, so onClick only sees it if it is made visible elsewhere.
        ivBack.setVisibility(View.INVISIBLE);

        btnSingUp.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void setColor() {
        // Color.parseColor throws on unknown strings, and the call fails if the value is null.
        // Either way the layout's background is kept. Each color step has its own try so that one
        // bad value does not skip the steps after it.
        try {
            scrollView.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only "light", in any letter case, changes the text colors; other values keep the
            // layout's colors. tvLogin is left out here because it takes the accent color below.
            if (setUpModel.getBackGroundTextColor() != null) {
                if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    tvHeading.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                    tvSubHeading.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                    tvTextOne.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                    tvTextTwo.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                    tvTextThree.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                    tvSignUpSmall.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                    tvAlreadyAccount.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                    tvSkip.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (setUpModel.getAccentColor() != null) {
                // Strings of two characters or fewer, such as "#F", are skipped without parsing.
                // "#FFF" passes this check, but parseColor accepts only #RRGGBB, #AARRGGBB or a
                // named color, so it throws here and is caught. Both the button and tvLogin are
                // then left unchanged.
                if (setUpModel.getAccentColor().length() > 2) {
                    try {
                        btnSingUp.setBackgroundColor(Color.parseColor(setUpModel.getAccentColor()));
                        tvLogin.setTextColor(Color.parseColor(setUpModel.getAccentColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (setUpModel.getAccentColorText() != null) {
                if (setUpModel.getAccentColorText().length() > 2) {
                    // Colors the button label, separately from the button background set above.
                    btnSingUp.setTextColor(Color.parseColor(setUpModel.getAccentColorText()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        tvHeading.setText(promoPageModel.getHeadline());
        tvSubHeading.setText(promoPageModel.getSubhead());
        tvTextOne.setText(promoPageModel.getTpOne());
        tvTextThree.setText(promoPageModel.getTpThree());
        tvTextTwo.setText(promoPageModel.getTpTwo());
        tvSignUpSmall.setText(promoPageModel.getDetail());

        // Each image is passed as Object, so Glide works out from its runtime type how to load it.
        loadImageView(promoPageModel.getTpOneImg(), ivOne);
        loadImageView(promoPageModel.getTpTwoImg(), ivTwo);
        loadImageView(promoPageModel.getTpThreeImg(), ivThree);

    }

    private void loadImageView(Object path, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The request follows the activity's lifecycle. The placeholder shows while loading
            // and again if loading fails. DiskCacheStrategy.ALL keeps both the source data and the
            // decoded image on disk.
            Glide.with(activity).load(path).apply(options).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Sign-up passes 102 and login passes 101, each with true. Skip and the back image both
        // open the home page. Any other id does nothing.
        if (view.getId() == R.id.btnSignUp) {
            activity.loadLoginSignUpFragment(102, true);
        } else if (view.getId() == R.id.tvLogin) {
            activity.loadLoginSignUpFragment(101, true);
        } else if (view.getId() == R.id.tvSkip || view.getId() == R.id.ivBackImgPromo) {
            activity.loadHomePage();
        }
    }

}
