/*
 * Shows the signed-in user's partner program status and lets them apply. onCreate wires the apply
 * button and starts UserFetchTask for the signed-in user; userListener then sets the status and
 * may prefill the ad unit field. showStatus picks the status text and shows the form only for
 * status 0, so a successful application, shown as status 1, hides the form again.
 */
package com.fenleza;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;

import unnamed.AccountUtils;
import unnamed.ApplyPartnerProgramTask;
import unnamed.UserFetchTask;

/**
 * Partner program: shows the signed-in user's application status and, before any application,
 * a form to apply with an ad unit id and an optional promotion code.
 */
public class PartnerProgramActivity extends BaseActivity {

    /** Status texts by code: 0 not applied, 1 pending, 2 accepted, 3 rejected, 4 waiting, 5 suspended. */
    private static final int[] STATUS_TEXTS = {R.string.partner_not_applied, R.string.pending, R.string.accepted,
            R.string.rejected, R.string.partner_waiting_response, R.string.partner_suspended};

    private View rootLayout;
    private TextView statusView;
    private View applyForm;
    private EditText adUnitIdInput;
    private EditText promotionCodeInput;

    private final IAsyncTaskListener userListener = new IAsyncTaskListener() {
        @Override
        public void onPostExecute(Object result) {
            User user = (User) result;
            // A null result leaves the status text and the form as laid out.
            if (user != null) {
                showStatus(user.mentionCount);
                if (user.avatarUrl != null && !user.avatarUrl.equals("null"))
                    adUnitIdInput.setText(user.avatarUrl);
            }
        }
    };

    private final IAsyncTaskListener applyListener = new IAsyncTaskListener() {
        @Override
        public void onPreExecute() {
            AccountUtils.showProgressDialog(PartnerProgramActivity.this);
        }

        @Override
        public void onPostExecute(Object result) {
            AccountUtils.dismissProgressDialog();
            // The cast unboxes, so the task is expected to deliver a Boolean. Success shows status
            // 1 at once, without fetching the user again.
            if ((Boolean) result) {
                showStatus(1);
                Snackbar.make(rootLayout, R.string.partner_application_sent, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(rootLayout, R.string.operation_failed, Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_program);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootLayout = findViewById(R.id.root_layout);
        statusView = (TextView) findViewById(R.id.partner_status_text);
        applyForm = findViewById(R.id.partner_apply_form);
        adUnitIdInput = (EditText) findViewById(R.id.ad_unit_id_input);
        promotionCodeInput = (EditText) findViewById(R.id.promotion_code_input);
        ((Button) findViewById(R.id.apply_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad unit id is trimmed and required; the promotion code is only trimmed and
                // may be empty.
                String adUnitId = adUnitIdInput.getText().toString().trim();
                if (adUnitId.length() == 0) {
                    // setError marks the field, and no task is started.
                    adUnitIdInput.setError(getString(R.string.ad_unit_id_required));
                    return;
                }
                new ApplyPartnerProgramTask(applyListener, PartnerProgramActivity.this)
                        .execute(new String[]{adUnitId, promotionCodeInput.getText().toString().trim()});
            }
        });

        // THREAD_POOL_EXECUTOR runs the fetch alongside other AsyncTasks rather than behind them.
        new UserFetchTask(userListener, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new Integer[]{AccountUtils.getUserId(this)});
    }

    private void showStatus(int status) {
        // Codes outside 0 to 5 fall back to the text for 0, so 7 or -1 read as not applied. The
        // form's visibility uses the raw code, though, so only an exact 0 shows it.
        statusView.setText(STATUS_TEXTS[status >= 0 && status < STATUS_TEXTS.length ? status : 0]);
        applyForm.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }
}
