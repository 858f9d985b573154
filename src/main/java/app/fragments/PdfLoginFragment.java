/*
 * Gates a PDF behind an email-and-PIN login and swaps the screen between a login form and a PDF
 * panel. onCreateView binds the views and starts on the form, and if one of the question bank's
 * static pdfLogin flags is already set, it loads that year's thumbnail. The login button runs
 * attemptLogin, which validates the inputs and posts them through the shared Retrofit client. A
 * successful reply records the granted year in preferences and in the static flag, then shows the
 * PDF panel. When the fragment becomes visible with a flag set, checkDigitalAccess asks the server
 * whether the panel should be shown, and either PDF button opens PdfActivity.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welsarix.android.PdfActivity;
import com.welsarix.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;
import api.ApiService;

import quiz.DentalQuestionBank;
import quiz.PreferenceHelper;

public class PdfLoginFragment extends Fragment implements View.OnClickListener {
    /**
     * The root view is kept so attemptLogin can take its window token to hide the keyboard.
     */
    private View rootView;
    private EditText emailInput;
    private EditText pinInput;
    private Button loginButton;
    private Button pdfButton;
    private ImageView openPdfButton;
    private LinearLayout loginLayout;
    private RelativeLayout pdfLayout;
    /**
     * The dialog is created in onCreateView, shown while a login request is in flight, and
     * dismissed in both callbacks.
     */
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private ImageView thumbnailImage;
    private ImageView logoImage;

    /**
     * The server check runs only when the fragment becomes visible, and only if some year is
     * already unlocked. Users who have never logged in therefore trigger no request here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (DentalQuestionBank.pdfLogin2023 || DentalQuestionBank.pdfLogin2024 || DentalQuestionBank.pdfLogin2025) {
                checkDigitalAccess();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void openPdf() {
        Intent pdfIntent = new Intent(getActivity(), PdfActivity.class);
        startActivity(pdfIntent);
    }

    /**
     * The spinner is not tied to Glide finishing; it simply hides after a fixed 2000 ms. The
     * no-argument Handler posts to the looper of the thread that creates it, which is the main
     * thread when this is called from onCreateView.
     */
    private void showThumbnailLoading() {
        progressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void clearInputs() {
        emailInput.setText("");
        pinInput.setText("");
    }

    /**
     * The method stops at the first empty field and marks it with an error before any request is
     * made. Whitespace-only input counts as empty because of trim. On a reply whose Success is
     * true, the openbook value picks which year's preference key, static flag and thumbnail to
     * set.
     */
    private void attemptLogin() {
        // The keyboard is hidden first, using the root view's token, so it closes even when
        // validation then returns early.
        InputMethodManager inputManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (emailInput.getText().toString().trim().equals("")) {
            emailInput.setError("Enter your email");
            return;
        }

        if (pinInput.getText().toString().trim().equals("")) {
            pinInput.setError("Enter verification pin.");
            return;
        }

        // This second hide uses the focused view's token and does nothing when no view has focus.
        hideKeyboard();
        progressDialog.setMessage("Signing...");
        progressDialog.show();

        // The Retrofit client is a shared instance, and a new ApiService proxy is created for each
        // call.
        ApiService quizApi = ApiClient.getInstance().create(ApiService.class);
        // The inputs are trimmed again, so the server receives the same values that passed
        // validation.
        Call<ResponseBody> call = quizApi.checkDigiLogin(
                "AIIIOQN9107:{",
                "CheckDigiLogin",
                emailInput.getText().toString().trim(),
                pinInput.getText().toString().trim(),
                "0"
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // A non-2xx reply has no body, and a screen the user has left has no activity:
                // either way the form stays as it is.
                if (!response.isSuccessful() || getActivity() == null) return;
                try {
                    // The body is read once as a string and parsed with Gson into a generic
                    // JsonObject, so each member is fetched by name.
                    JsonObject responseObject = new Gson().fromJson(
                            response.body().string(),
                            JsonObject.class
                    );
                    // When Success is false, the server's Msg text is shown in an alert and the
                    // inputs are left as typed for correction.
                    if (!responseObject.get("Success").getAsBoolean()) {
                        PreferenceHelper.showAlertDialog(
                                getActivity(),
                                responseObject.get("Msg").getAsString()
                        );
                        return;
                    }
                    // Inputs are cleared only after a successful login.
                    clearInputs();
                    Log.e("TAG", "openbook: " + responseObject.get("openbook").getAsString());
                    if (responseObject.get("openbook").getAsString().equals("2023")) {
                        Log.e("TAG", "onResponse: 2023" );
                        // The 2023 grant uses the preference key pdfLogin, while 2024 and 2025 use
                        // year-suffixed keys. The static flag is set alongside, so this session
                        // sees the grant without rereading preferences.
                        PreferenceHelper.putBoolean(getActivity(), "pdfLogin", true);
                        DentalQuestionBank.pdfLogin2023 = true;
                        Glide.with(getActivity()).load(getDrawableId("pdfthumbnail2023")).into(thumbnailImage);
                    } else if (responseObject.get("openbook").getAsString().equals("2024")) {
                        Log.e("TAG", "onResponse: 2024" );
                        PreferenceHelper.putBoolean(getActivity(), "pdfLogin2024", true);
                        DentalQuestionBank.pdfLogin2024 = true;
                        Glide.with(getActivity()).load(getDrawableId("pdfthumbnail2024")).into(thumbnailImage);
                    } else if (responseObject.get("openbook").getAsString().equals("2025")) {
                        Log.e("TAG", "onResponse: 2025" );
                        PreferenceHelper.putBoolean(getActivity(), "pdfLogin2025", true);
                        DentalQuestionBank.pdfLogin2025 = true;
                        Glide.with(getActivity()).load(getDrawableId("pdfthumbnail2025")).into(thumbnailImage);
                    }

                    // This runs for every successful reply, including an openbook value that
                    // matches none of the three years and so records nothing.
                    pdfLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    logoImage.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure only closes the dialog; the form keeps its input
                // and no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether the PDF panel is enabled and toggles the same three views that a
     * login does. Enable true shows the panel; false shows the form and logo. A non-2xx response,
     * a network failure or an unparsable body leaves the views unchanged.
     */
    private void checkDigitalAccess(){
        ApiService quizApi = ApiClient.getInstance().create(ApiService.class);
        Call<ResponseBody> call = quizApi.request(
                "AIIIOQN9107:{",
                "checkDigital2023"
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if (response.isSuccessful()){
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getBoolean("Enable")){
                            pdfLayout.setVisibility(View.VISIBLE);
                            loginLayout.setVisibility(View.GONE);
                            logoImage.setVisibility(View.GONE);
                        }
                        else {
                            pdfLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);
                            logoImage.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (JSONException je) {
                    je.getMessage();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * This uses whichever view currently holds focus, unlike the root-view token used at the start
     * of attemptLogin.
     */
    private void hideKeyboard() {
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS
            );
        }
    }

    /**
     * Resolves a drawable by resource name at runtime; getIdentifier returns 0 when no drawable
     * has that name.
     */
    public int getDrawableId(String imageName) {
        return getResources().getIdentifier(
                imageName, "drawable", getActivity().getPackageName()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pdf_login, container, false);
        emailInput = rootView.findViewById(R.id.et_email);
        pinInput = rootView.findViewById(R.id.et_pin);
        loginButton = rootView.findViewById(R.id.loginBtn);
        pdfButton = rootView.findViewById(R.id.pdfBtn);
        openPdfButton = rootView.findViewById(R.id.open_pdf_btn);
        loginLayout = rootView.findViewById(R.id.login_layout);
        pdfLayout = rootView.findViewById(R.id.pdf_layout);
        progressBar = rootView.findViewById(R.id.pb_dialog);
        thumbnailImage = rootView.findViewById(R.id.iv_video_thumbnail);
        logoImage = rootView.findViewById(R.id.iv_logo);

        // The spinner starts hidden; showThumbnailLoading shows it for two seconds when a grant
        // already exists.
        progressBar.setVisibility(View.GONE);

        // The 2023 thumbnail is the default, and the branches below may replace it with another
        // year's.
        Glide.with(this).load(getDrawableId("pdfthumbnail2023")).into(thumbnailImage);

        // override(300, 100) makes Glide load the logo at 300 by 100 pixels rather than at its
        // full size.
        Glide
                .with(this)
                .load(getDrawableId("newlaunchlogo"))
                .apply(
                        new RequestOptions().override(300, 100)
                )
                .into(logoImage);

        // The dialog is created here, before any click can reach attemptLogin, which shows it.
        progressDialog = new ProgressDialog(getActivity());
        // All three clicks go to this fragment's onClick, which dispatches on view id.
        loginButton.setOnClickListener(this);
        pdfButton.setOnClickListener(this);
        openPdfButton.setOnClickListener(this);

        // The screen always starts on the login form; only checkDigitalAccess or a successful
        // login reveals the PDF panel.
        pdfLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);

        // Flags are checked in year order, so when several are set, the 2023 thumbnail wins.
        if(DentalQuestionBank.pdfLogin2023) {
            Glide
                    .with(getActivity())
                    .load(getDrawableId("pdfthumbnail2023"))
                    .into(thumbnailImage);
            showThumbnailLoading();
        } else if(DentalQuestionBank.pdfLogin2024) {
            Glide
                    .with(getActivity())
                    .load(getDrawableId("pdfthumbnail2024"))
                    .into(thumbnailImage);
            showThumbnailLoading();
        } else if(DentalQuestionBank.pdfLogin2025) {
            Glide
                    .with(getActivity())
                    .load(getDrawableId("pdfthumbnail2025"))
                    .into(thumbnailImage);
            showThumbnailLoading();
        }

        return rootView;
    }



    @Override
    public void onClick(View v) {
        // open_pdf_btn and pdfBtn share a case, so both the image and the button open the PDF; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.loginBtn:
                attemptLogin();
                break;
            case R.id.open_pdf_btn:
            case R.id.pdfBtn:
                openPdf();
                break;
        }
    }
}
