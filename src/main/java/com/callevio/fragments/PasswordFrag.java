/*
 * Drives a four-digit PIN keypad in one of three modes chosen from the fragment arguments:
 * checking the stored PIN at login, changing it (old PIN first), or setting a new one. Every
 * keypad tap reaches addDigit or deleteDigit through one shared listener. The strings
 * currentPassword, newPassword and confirmPassword act as the phases of a small state machine: a
 * phase takes digits while it holds fewer than four and the phases before it are complete, and the
 * first phase is used only in login and change modes. The four digit TextViews only echo the phase
 * being typed. A confirmed PIN is written to the settings store and switches the lock on, while
 * failed logins can count toward wiping every recording.
 */
package com.callevio.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.callevio.MainActivity;
import com.callevio.PasswordActivity;
import com.callevio.db.DatabaseHelper;
import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.PreferenceStore;
import com.callevio.prefs.PreferenceStoreProvider;
import com.callevio.prefs.SettingsManager;
import com.callevio.util.AppUtils;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

import java.io.File;
import java.util.List;

public class PasswordFrag extends Fragment
{
    TextView heading;
    TextView passwordDigit0;
    TextView passwordDigit1;
    TextView passwordDigit2;
    TextView passwordDigit3;

    Button btn1;
    Button btn2;
    Button btn3;
    Button btn4;
    Button btn5;
    Button btn6;
    Button btn7;
    Button btn8;
    Button btn9;
    Button btn0;

    Button btnDelete;
    Button btnExit;

    /**
     * Holds the stored PIN, the lock-enabled flag and the wipe-on-failure switch; the persisted
     * failed-attempt count lives in preferenceStore instead.
     */
    LegacyPreferenceStore settingsStore;

    /**
     * One listener serves all twelve keypad buttons and dispatches on the view id.
     */
    View.OnClickListener keypadListener = new KeypadClickListener();
    /**
     * Entry phases: currentPassword holds the old or login PIN, newPassword the first entry of a
     * new PIN and confirmPassword its repeat. A failed check resets only the phase or phases
     * involved.
     */
    String  confirmPassword = "";
    String currentPassword = "";
    String newPassword = "";

    /**
     * Maps digit positions 0 to 3 onto the display slots; it is filled at the end of bindViews, so
     * addDigit, deleteDigit and clearDigits need the view bound first.
     */
    TextView[] digitViews = new TextView[4];
    /**
     * Wrong entries for this fragment instance only; unlike the persisted failed_password_attempts
     * it starts at zero whenever the fragment is created, and reaching 3 closes the activity.
     */
    int wrongAttempts = 0;

    // Removes the last entered digit of whichever password is still being typed
    public void deleteDigit()
    {
        // Phases are tested in entry order; a finished phase keeps its four digits, so the length
        // test skips it and falls through to the next one. In set-password mode currentPassword
        // stays empty and is skipped.
        if (!currentPassword.equals("") && currentPassword.length() < 4)
        {
            // The entry is split into characters and rebuilt from every element but the last,
            // redrawing the kept digits; for example "123" becomes "12", and a single digit leaves
            // the string empty.
            String[] digits = currentPassword.split("");
            currentPassword = "";
            clearDigits();
            for (int i = 0; i < digits.length - 1; i++)
            {
                currentPassword += digits[i];
                digitViews[i].setText(digits[i]);
            }
        }
        else if (!newPassword.equals("") && newPassword.length() < 4)
        {

            String[] digits = newPassword.split("");
            newPassword = "";
            clearDigits();
            for (int i = 0; i < digits.length - 1; i++)
            {
                newPassword += digits[i];
                digitViews[i].setText(digits[i]);
            }
        }
        else if (!confirmPassword.equals("") && confirmPassword.length() < 4)
        {
            String[] digits = confirmPassword.split("");
            clearDigits();
            confirmPassword = "";
            for (int i = 0; i < digits.length - 1; i++)
            {
                confirmPassword += digits[i];
                digitViews[i].setText(digits[i]);
            }
        }
    }

    /**
     * Must run after the mode flags are read from the arguments, because the heading is chosen
     * here from isChangePassword; login and set modes keep the layout's own heading.
     */
    public void bindViews(View view)
    {
        heading = (TextView) view.findViewById(R.id.tvHeading);

        if (isChangePassword)
        {
            heading.setText(getActivity().getString(R.string.text_enter_old_password));
        }
        passwordDigit0 = (TextView) view.findViewById(R.id.tvPasswordDigit0);
        passwordDigit1 = (TextView) view.findViewById(R.id.tvPasswordDigit1);
        passwordDigit2 = (TextView) view.findViewById(R.id.tvPasswordDigit2);
        passwordDigit3 = (TextView) view.findViewById(R.id.tvPasswordDigit3);

        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        btnExit = (Button) view.findViewById(R.id.btnExit);

        btn0 = (Button) view.findViewById(R.id.btn0);
        btn1 = (Button) view.findViewById(R.id.btn1);
        btn2 = (Button) view.findViewById(R.id.btn2);
        btn3 = (Button) view.findViewById(R.id.btn3);
        btn4 = (Button) view.findViewById(R.id.btn4);
        btn5 = (Button) view.findViewById(R.id.btn5);
        btn6 = (Button) view.findViewById(R.id.btn6);
        btn7 = (Button) view.findViewById(R.id.btn7);
        btn8 = (Button) view.findViewById(R.id.btn8);
        btn9 = (Button) view.findViewById(R.id.btn9);

        FontManager fontManager = FontManager.getInstance(getActivity());
        fontManager.applyBoldTypeface(passwordDigit0);
        fontManager.applyBoldTypeface(passwordDigit1);
        fontManager.applyBoldTypeface(passwordDigit2);
        fontManager.applyBoldTypeface(passwordDigit3);

        fontManager.applyBoldTypeface(btn0);
        fontManager.applyBoldTypeface(btn1);
        fontManager.applyBoldTypeface(btn2);
        fontManager.applyBoldTypeface(btn3);
        fontManager.applyBoldTypeface(btn4);
        fontManager.applyBoldTypeface(btn5);
        fontManager.applyBoldTypeface(btn6);
        fontManager.applyBoldTypeface(btn7);
        fontManager.applyBoldTypeface(btn8);
        fontManager.applyBoldTypeface(btn9);

        fontManager.applyBoldTypeface(btnDelete);
        fontManager.applyBoldTypeface(btnExit);
        btn0.setOnClickListener(keypadListener);
        btn1.setOnClickListener(keypadListener);
        btn2.setOnClickListener(keypadListener);
        btn3.setOnClickListener(keypadListener);
        btn4.setOnClickListener(keypadListener);
        btn5.setOnClickListener(keypadListener);
        btn6.setOnClickListener(keypadListener);
        btn7.setOnClickListener(keypadListener);
        btn8.setOnClickListener(keypadListener);
        btn9.setOnClickListener(keypadListener);
        btnDelete.setOnClickListener(keypadListener);
        btnExit.setOnClickListener(keypadListener);

        // Slot order matches the layout ids 0 to 3, which is the order digits fill in.
        digitViews[0] = passwordDigit0;
        digitViews[1] = passwordDigit1;
        digitViews[2] = passwordDigit2;
        digitViews[3] = passwordDigit3;
    }

    /**
     * Routes a digit to the first unfinished phase. After a correct old PIN in change mode,
     * currentPassword is left at length 4, so later digits fall through to newPassword.
     */
    public void addDigit(String digit)
    {
        if ((isChangePassword || isLoginMode) && currentPassword.length() < 4)
        {
            currentPassword += digit;
            Log.e("digits are ", String.valueOf(newPassword.length()));

            Log.e("TextView lenght are ", digitViews.length + "");

            // All typed characters are redrawn into their slots on each key press.
            String[] digits = currentPassword.split("");
            for (int i = 0; i < digits.length; i++)
            {
                Log.e("digit", String.valueOf(i));
                digitViews[i].setText(digits[i]);

            }

            // At the fourth digit the slots are blanked before the check, so the next phase or a
            // retry starts from an empty display.
            if (currentPassword.length() == 4)
            {
                for (int i = 0; i < digits.length; i++)
                {
                    digitViews[i].setText("");

                }

                if (checkPassword(currentPassword))
                {
                    onPasswordAccepted();
                }
                else
                {
                    // A wrong PIN discards the whole entry, so all four digits must be typed
                    // again.
                    currentPassword = "";
                    boolean enabled = settingsStore.getBooleanOrFalse("settings_delete_all_recordings");

                    // On the login screen, too many failures wipe all recordings when enabled
                    if (isLoginMode && enabled)
                    {
                        // The persisted count outlives activity restarts: with wipe enabled and
                        // three misses closing the screen each time, sessions of 3, 3 and 3 misses
                        // plus 1 more reach 10 and trigger the wipe. A stored -1 is read as no
                        // earlier failures.
                        int fails = preferenceStore.getInt("failed_password_attempts");

                        if (fails == -1)
                        {
                            fails = 0;
                        }
                        fails++;

                        preferenceStore.putInt("failed_password_attempts", fails);

                        if (fails >= 10)
                        {
                            wipeAllRecordings();
                        }
                    }
                    // Counted in login and change modes alike, so three wrong old PINs also close
                    // the activity.
                    wrongAttempts++;
                    if (wrongAttempts >= 3)
                    {
                        getActivity().finish();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.text_wrong_password), Toast.LENGTH_LONG).show();

                    }
                }
            }
        }


        else if (newPassword.length() < 4)
        {
            // Set and change modes both arrive here for the first entry of the new PIN.
            newPassword += digit;
            Log.e("digits are ", String.valueOf(newPassword.length()));

            Log.e("TextView lenght are ", digitViews.length + "");

            String[] digits = newPassword.split("");
            for (int i = 0; i < digits.length; i++)
            {
                Log.e("digit", String.valueOf(i));
                digitViews[i].setText(digits[i]);

            }
            // Four digits complete the first entry; the heading asks for the repeat and the slots
            // clear, so the next digit goes to confirmPassword.
            if (newPassword.length() == 4)
            {
                heading.setText(getActivity().getString(R.string.text_re_enter_password));
                for (int j = 0; j < digits.length; j++)
                {
                    digitViews[j].setText("");
                }
            }


        }
        else if (confirmPassword.length() < 4)
        {
            confirmPassword += digit;
            String[] digits = confirmPassword.split("");

            for (int i = 0; i < digits.length; i++)
            {
                digitViews[i].setText(digits[i]);
            }

            if (confirmPassword.length() == 4)
            {
                // On a match the PIN is saved and the lock switched on. The success message shows
                // only in change mode, where currentPassword still holds the old PIN, and the
                // fragment then leaves by popping the back stack.
                if (newPassword.equals(confirmPassword))
                {
                    settingsStore.putString("setting_password", confirmPassword);
                    settingsStore.putBoolean("setting_enable_password", true);

                    if (!currentPassword.equals(""))
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.text_password_changed_successfully), Toast.LENGTH_LONG).show();
                    }

                    AppUtils.updateWidgets(getActivity());
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                else
                {
                    // On a mismatch both new entries reset and the heading returns to the first
                    // prompt; currentPassword is kept, so change mode does not ask for the old PIN
                    // again.
                    for (int i = 0; i < digits.length; i++)
                    {
                        digitViews[i].setText("");
                    }
                    heading.setText(getActivity().getString(R.string.text_enter_password));
                    newPassword = "";
                    confirmPassword = "";
                    Toast.makeText(getActivity(), getActivity().getString(R.string.text_password_does_not_match), Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    /**
     * Login: the persisted failure count is reset before MainActivity opens and this activity
     * closes. Change: only the heading moves on, and currentPassword keeps its four digits, which
     * is what steers later keys to newPassword.
     */
    public void onPasswordAccepted()
    {
        if (isLoginMode)
        {
            preferenceStore.putInt("failed_password_attempts", 0);
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
        else if (isChangePassword)
        {
            heading.setText(getActivity().getString(R.string.text_enter_password));

        }
    }

    /**
     * Exact string comparison with the stored PIN, so leading zeros matter: "0123" does not match
     * "123".
     */
    public boolean checkPassword(String password)
    {
        return settingsStore.getString("setting_password").equals(password);
    }

    /**
     * Blanks all four slots however many are filled.
     */
    public void clearDigits()
    {
        for (int i = 0; i < 4; i++)
        {
            digitViews[i].setText("");
        }
    }

    DatabaseHelper contactStore;
    ProgressDialog progressDialog;

    /**
     * Deletes each database record by its call id, then its file at the stored path when one
     * exists, resets the failure count and closes the activity. It runs synchronously inside the
     * keypad click that triggered it.
     */
    public void wipeAllRecordings()
    {

        List<ContactGetterSetters> contacts = contactStore.getAllRecords();

        for (int i = 0; i < contacts.size(); i++)
        {
            ContactGetterSetters contact = contacts.get(i);
            String callId = contact.getCallId();
            String path = contact.getFilePath();
            contactStore.deleteRecord(callId);
            // A missing file is skipped; the record has already been deleted either way.
            File file = new File(path);
            if (file.exists())
            {
                file.delete();
            }
        }

        preferenceStore.putInt("failed_password_attempts", 0);
        getActivity().finish();
    }

    /**
     * Digit buttons pass their own label as the digit, so each button's text decides what is
     * entered.
     */
    class KeypadClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            TextView textView = (TextView) view;

            switch (view.getId())
            {
                case R.id.btn0:
                    addDigit(textView.getText().toString());
                    break;

                case R.id.btn1:
                    addDigit(textView.getText().toString());
                    break;
                case R.id.btn2:
                    addDigit(textView.getText().toString());

                    break;
                case R.id.btn3:
                    addDigit(textView.getText().toString());

                    break;
                case R.id.btn4:
                    addDigit(textView.getText().toString());

                    break;
                case R.id.btn5:
                    addDigit(textView.getText().toString());

                    break;
                case R.id.btn6:
                    addDigit(textView.getText().toString());

                    break;
                case R.id.btn7:
                    addDigit(textView.getText().toString());

                    break;
                case R.id.btn8:
                    addDigit(textView.getText().toString());

                    break;
                case R.id.btn9:
                    addDigit(textView.getText().toString());
                    break;

                case R.id.btnDelete:
                    deleteDigit();
                    break;

                // Exit leaves according to the host: it pops MainActivity's back stack or finishes
                // PasswordActivity; any other host ignores the tap.
                case R.id.btnExit:
                    if (getActivity() instanceof MainActivity)
                    {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                    else if (getActivity() instanceof PasswordActivity)
                    {
                        getActivity().finish();
                    }


                    break;
            }

        }
    }

    /**
     * Set from the arguments in onCreateView; with neither flag set, the fragment runs the
     * set-new-PIN flow.
     */
    boolean isChangePassword;
    boolean isLoginMode;
    PreferenceStore preferenceStore;
    String email;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The stores are fetched once here and reused by every later keypad action.
        super.onCreate(savedInstanceState);
        settingsStore = SettingsManager.getInstance(getActivity());
        preferenceStore = PreferenceStoreProvider.getInstance(getActivity());
        contactStore = DatabaseManager.getInstance(getActivity());
        email = preferenceStore.getString("email");

        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_password, container, false);
        if (getArguments() != null)
        {
            Bundle bundle = getArguments();

            // "change_password" wins when both keys are true.
            if (bundle.getBoolean("change_password"))
            {
                Log.e("is change password is true", "yes");
                isChangePassword = true;
            }
            else if(bundle.getBoolean("login"))
            {
                isLoginMode = true;
            }
        }
        // The flags must be known before bindViews picks the heading.
        bindViews(view);
        return view;
    }
}
