/*
 * The second step of the sign-up stepper collects country, phone contact, location, gender and
 * age. Its nextIf decides whether the stepper may move on, and error() supplies the message when
 * it may not. The country is picked from a dialog and kept only as the button's text. onNext reads
 * the host Signup activity's uname, pass, fname, lname and mail together with this step's inputs,
 * puts a progress dialog on that activity and starts the request, or shows a Snackbar when
 * offline.
 */
package oasis.bisa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.mukesh.countrypicker.fragments.CountryPicker;

import oasis.bisa.utils.NetworkUtils;

/**
 * Second sign-up step: country, contact, location, gender and age. Leaving it sends the whole
 * profile with ApiCall.signup; Signup handles the reply.
 */
public class Signup2 extends AbstractStep {
    Button country;
    EditText contact, location, age;
    RadioButton male;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.signup2, container, false);
        country = v.findViewById(R.id.country);
        contact = v.findViewById(R.id.contact);
        location = v.findViewById(R.id.location);
        age = v.findViewById(R.id.age);
        male = v.findViewById(R.id.male);

        country.setOnClickListener(view -> {
            final CountryPicker picker = CountryPicker.newInstance("Choose Country");
            picker.show(getFragmentManager(), "COUNTRY_PICKER");
            // The picker reports the chosen country's name, which becomes the button text that
            // nextIf and onNext read.
            picker.setListener((name, code, dialCode, flagDrawableResID) -> {
                country.setText(name);
                picker.dismiss();
            });
        });
        return v;
    }

    @Override
    public String name() {
        return "Profile";
    }

    @Override
    public boolean nextIf() {
        // Whitespace-only text counts as filled, since only emptiness is checked.
        return !country.getText().toString().equals("Choose Country")
                && !contact.getText().toString().isEmpty()
                && !location.getText().toString().isEmpty()
                && !age.getText().toString().isEmpty();
    }

    @Override
    public String error() {
        return "Please choose a country and fill in all fields.";
    }

    @Override
    public void onNext() {
        // The cast fails unless the host activity is a Signup.
        Signup signup = (Signup) getActivity();
        // Signup dismisses this dialog when the reply arrives.
        signup.progress = new ProgressDialog(signup);
        signup.progress.setTitle("Sign Up");
        signup.progress.setMessage("Signing up...");
        signup.progress.show();
        // Offline, the dialog just shown is dismissed again and no request is made.
        if (NetworkUtils.isNetworkConnected(signup)) {
            // An unchecked male button, including when no gender was chosen at all, is sent as
            // "Female".
            new ApiCall(signup.getApplicationContext()).signup(signup.uname, signup.pass,
                    country.getText().toString(), signup.fname, signup.lname, signup.mail,
                    contact.getText().toString(), location.getText().toString(),
                    male.isChecked() ? "Male" : "Female", age.getText().toString());
        } else {
            signup.progress.dismiss();
            Snackbar.make(country, "Connection timeout. Kindly check your internet and try again.", Snackbar.LENGTH_SHORT).show();
        }
    }
}
