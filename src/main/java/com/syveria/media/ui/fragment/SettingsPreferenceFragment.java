/*
 * Builds the settings screen from the app_settings XML and wires click handlers onto its entries.
 * It shows the app version, and hides developer entries when a production flag is stored. It also
 * opens the payment portal for the current user, confirms logout, and runs a voucher-redeem dialog
 * that calls the API and shows the outcome. Further entries start the edit-account and
 * change-password activities. Visibility of several entries follows boolean flags in Prefs. A
 * billing processor is set up only when the renew-subscription entry exists, and its callbacks
 * only log.
 */
package com.syveria.media.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.syveria.android.sdk.SyveriaApp;
import com.syveria.android.sdk.api.SyveriaApiManager;
import com.syveria.android.sdk.api.model.ApiError;
import com.syveria.android.sdk.api.model.ApiErrorKt;
import com.syveria.android.sdk.api.model.SyveriaInstallationConfig;
import com.syveria.android.sdk.api.requests.VoucherRedeemRequest;
import com.syveria.android.sdk.api.responses.VoucherDataResponse;
import com.syveria.android.sdk.modules.repository.SyveriaAuthRepository;
import com.syveria.android.sdk.prefs.Prefs;
import com.syveria.android.sdk.utils.KeyboardHelper;
import com.syveria.media.R;
import com.syveria.media.base.AppCoreActivity;
import com.syveria.media.ui.activity.ChangePasswordActivity;
import com.syveria.media.ui.activity.EditAccountActivity;
import com.syveria.media.ui.activity.WebPaymentActivity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SettingsPreferenceFragment  extends PreferenceFragmentCompat implements BillingProcessor.IBillingHandler  {

    /**
     * Stays null unless the "settings_renew_subscription" entry exists; this fragment is the
     * handler that receives its callbacks.
     */
    BillingProcessor billingProcessor;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run first: every findPreference call below looks in the hierarchy inflated here.
        setPreferencesFromResource(R.xml.app_settings, rootKey);

        // When the fragment is not attached, the version summary keeps whatever the XML defines.
        if (getActivity()!=null) {
            try {
                // Flags 0 request no extra package data; the version name is always present in the
                // basic info.
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                String versionName = pInfo.versionName;
                Preference versionPref = findPreference("setting_app_version");
                versionPref.setSummary(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The flag defaults to false, so the player and developer entries stay visible unless true
        // was stored.
        if (Prefs.getBoolean("syveria_production", false)) {
            Preference playerDevSettingsPref = findPreference("setting_player_settings");
            playerDevSettingsPref.setVisible(false);
            findPreference("setting_developer_tools").setVisible(false);
        }

        PreferenceScreen prefsAccountMembership = findPreference("prefs_account_membership");

        if (prefsAccountMembership!=null) {
            prefsAccountMembership.setOnPreferenceClickListener(preference -> {

                // The user and config are read at click time, so they reflect the state when the
                // entry is tapped, not when the screen was built.
                final String username = new SyveriaAuthRepository().getAuthUser().getUsername();

                final SyveriaInstallationConfig config = SyveriaApp.getInstallationConfig();

                if (config != null) {
                    Intent intent = new Intent(getContext(), WebPaymentActivity.class);
                    // The portal URL is a format pattern: for a pattern with one %s and username
                    // "ana", the extra is that pattern with "ana" in place of %s.
                    intent.putExtra("url", String.format(config.getPaymentPortal().getUrl(), username));
                    startActivity(intent);
                }

                // Returning false lets the preference go on with any fragment or intent it
                // declares in XML.
                return false;
            });

        }
        // Both flags default to true, so these entries hide only when false was stored.
        findPreference("setting_app_version").setVisible(Prefs.getBoolean("syveria_ui_settings_version",true));
        findPreference("setting_app_logout").setVisible(Prefs.getBoolean("syveria_ui_settings_logout",true));


        PreferenceScreen prefsAccountLogout = findPreference("setting_app_logout");

        if (prefsAccountLogout!=null) {
            prefsAccountLogout.setOnPreferenceClickListener(preference -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm");
                builder.setMessage("Do you want to logout?");

                // Logout runs only when the host is an AppCoreActivity; otherwise "Yes" just
                // closes the dialog.
                builder.setPositiveButton("Yes", (dialog, which) -> {
                    if (getActivity() instanceof AppCoreActivity) {
                        ((AppCoreActivity) getActivity()).doLogOut("");
                    }

                });

                // A null listener makes "No" only dismiss the dialog.
                builder.setNegativeButton("No", null);

                AlertDialog alert = builder.create();
                alert.show();

                return false;
            });

        }

        PreferenceScreen prefsReward = findPreference("settings_rewards");
        if (prefsReward!=null) {
            // Returning true consumes the click, so this entry does nothing and skips its XML
            // fragment or intent.
            prefsReward.setOnPreferenceClickListener(preference -> true);

        }

        PreferenceScreen prefsRedeemVoucher = findPreference("prefs_redeem_voucher_code");
        if (prefsRedeemVoucher!=null) {
            prefsRedeemVoucher.setOnPreferenceClickListener(preference -> {
                onRedeemCodePressed();
                return true;
            });

        }

        PreferenceScreen prefsRenewSubscription = findPreference("settings_renew_subscription");
        if (prefsRenewSubscription!=null) {

            // initialize() must follow construction; onBillingInitialized below reports when it
            // has finished.
            billingProcessor = new BillingProcessor(requireActivity(), "License Key", this);
            billingProcessor.initialize();

        }

        PreferenceScreen prefsEditAccount = findPreference("setting_edit_account");
        if (prefsEditAccount!=null) {
            prefsEditAccount.setOnPreferenceClickListener(preference -> {
                EditAccountActivity.Companion.startActivity(getActivity());
                return true;
            });
        }

        PreferenceScreen prefsChangePassword = findPreference("setting_change_password");
        // The listener is attached only if an activity is present while preferences are being
        // created.
        if (prefsChangePassword!=null && getActivity()!=null) {
            prefsChangePassword.setOnPreferenceClickListener(preference -> {
                ChangePasswordActivity.Companion.startActivity(getActivity());
                return true;
            });
        }

    }


    /**
     * Shows the dialog at once; the request is sent only from its submit button, which may be
     * pressed again after each reply.
     */
    public void onRedeemCodePressed(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // No parent is given because the view is handed to the dialog through setView.
        final View inputView = layoutInflater.inflate(R.layout.voucher_code_redeem_dialog, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getContext())
                .setView(inputView)
                .create();

        EditText inputCode = inputView.findViewById(R.id.inputCode);

        inputView.findViewById(R.id.btnSubmit).setOnClickListener(btnSubmit -> {
            // An empty field makes the tap do nothing; whitespace such as " " is not empty and is
            // sent as the code.
            if (!inputCode.getText().toString().equals("")) {

                if (getActivity() != null) {
                    new KeyboardHelper().hideKeyboard(getActivity(), false);
                }

                // Hiding the button while the call is pending prevents a second submission; every
                // callback branch shows it again.
                btnSubmit.setVisibility(View.GONE);
                inputView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                // Clears the error of an earlier attempt before the new request.
                inputView.findViewById(R.id.errorTextView).setVisibility(View.GONE);


                VoucherRedeemRequest voucherRedeemRequest = new VoucherRedeemRequest(inputCode.getText().toString());
                SyveriaApiManager syveriaApiManager = new SyveriaApiManager();
                syveriaApiManager.voucherRedeemRequest(voucherRedeemRequest, new Callback<VoucherDataResponse>() {
                    @Override
                    public void onResponse(Call<VoucherDataResponse> call, Response<VoucherDataResponse> response) {
                        // Spinner and button are restored first, so the user can retry whatever
                        // the outcome.
                        inputView.findViewById(R.id.loading).setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        // On success the input dialog closes and the server's message appears in a
                        // separate dialog, unless the user has left the settings screen meanwhile.
                        if (response.isSuccessful()) {
                            dialog.dismiss();
                            if (!isAdded()) return;
                            android.app.AlertDialog messageDialog = new android.app.AlertDialog.Builder(getContext()).setMessage(response.body().getData().getVoucherData().getMessage()).setPositiveButton(getString(R.string.ok), null).create();
                            messageDialog.show();
                        } else if (response.errorBody() != null) {
                            try {
                                // If the error body cannot be parsed into an ApiError, the error
                                // view stays hidden; if reading it throws, the HTTP status message
                                // is shown instead.
                                ApiError apiError = ApiErrorKt.toApiError(response.errorBody().string());
                                if (apiError != null) {
                                    ((TextView) inputView.findViewById(R.id.errorTextView)).setText(apiError.getMessage());
                                    inputView.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ((TextView) inputView.findViewById(R.id.errorTextView)).setText(response.message());
                                inputView.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VoucherDataResponse> call, Throwable t) {
                        inputView.findViewById(R.id.loading).setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);


                        // Covers network failures and unreadable responses, where there is no HTTP
                        // response to inspect.
                        ApiError apiError = new ApiError(t);
                        ((TextView) inputView.findViewById(R.id.errorTextView)).setText(apiError.getMessage());
                        inputView.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        dialog.show();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Adds nothing to the inherited behaviour.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // The billing callbacks only log at verbose level under the "Billing" tag; no purchase
        // state is kept or shown.
        Timber.tag("Billing").v("onProductPurchased");

    }

    @Override
    public void onPurchaseHistoryRestored() {
        Timber.tag("Billing").v("onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Timber.tag("Billing").v("onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        Timber.tag("Billing").v("Initialized");

    }
}
