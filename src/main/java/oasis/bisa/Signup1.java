/*
 * A sign-up step whose nextIf only succeeds after copying all five field values into the hosting
 * Signup activity.
 */
package oasis.bisa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.fcannizzaro.materialstepper.AbstractStep;

/**
 * First sign-up step: names, username, email and password, kept in Signup's fields once all are
 * filled in.
 */
public class Signup1 extends AbstractStep {
    EditText fname, lname, uname, mail, pass;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.signup1, container, false);
        fname = v.findViewById(R.id.fname);
        lname = v.findViewById(R.id.lname);
        uname = v.findViewById(R.id.uname);
        mail = v.findViewById(R.id.mail);
        pass = v.findViewById(R.id.pass);
        return v;
    }

    @Override
    public String name() {
        return "Account";
    }

    @Override
    public boolean nextIf() {
        // Fields are checked in screen order and the loop stops at the first empty one, so only
        // one error shows at a time: empty username and email flags only the username. Text of
        // spaces counts as filled.
        for (EditText field : new EditText[]{fname, lname, uname, mail, pass}) {
            if (field.getText().toString().isEmpty()) {
                // The message is built from the field's hint, so a field with no hint would show
                // "null required".
                field.setError(field.getHint() + " required");
                return false;
            }
        }
        // The cast needs the step to be hosted by Signup; any other activity throws
        // ClassCastException here.
        Signup signup = (Signup) getActivity();
        signup.fname = fname.getText().toString();
        signup.lname = lname.getText().toString();
        signup.uname = uname.getText().toString();
        signup.mail = mail.getText().toString();
        signup.pass = pass.getText().toString();
        return true;
    }

    @Override
    public String error() {
        return "Please fill in all fields.";
    }
}
