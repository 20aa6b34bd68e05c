package gun0912.tedbottompicker;

/*
 * Stand-in for the TedBottomPicker library (gun0912.tedbottompicker): a dialog for choosing a
 * picture. Written from the app's callers; it lists the image files of the device's Pictures
 * folder, the views are made in code.
 */

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the .jpg, .jpeg and .png files of the Pictures folder by name; a tap hands the file's Uri
 * to the listener and closes the dialog.
 */
public class TedBottomPicker extends DialogFragment {

    /** Told which picture was chosen. */
    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private OnImageSelectedListener onImageSelectedListener;

    /** Shows the picker. */
    public void show(FragmentManager manager) {
        show(manager, "TedBottomPicker");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Choose a picture");
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] found = folder.listFiles(file -> {
            String name = file.getName().toLowerCase(Locale.ROOT);
            return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
        });
        final File[] images = found != null ? found : new File[0];
        Arrays.sort(images);
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }

        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (onImageSelectedListener != null) {
                onImageSelectedListener.onImageSelected(Uri.fromFile(images[position]));
            }
            dismiss();
        });

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        TextView empty = new TextView(getContext());
        empty.setText("No pictures in " + folder);
        empty.setPadding(padding, padding, padding, padding);

        FrameLayout layout = new FrameLayout(getContext());
        layout.addView(list);
        layout.addView(empty);
        list.setEmptyView(empty);
        return layout;
    }

    /** Collects the picker's settings. */
    public static class Builder {

        private OnImageSelectedListener onImageSelectedListener;

        /** The context is not needed: the picker uses the one of the screen it is shown on. */
        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener onImageSelectedListener) {
            this.onImageSelectedListener = onImageSelectedListener;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.onImageSelectedListener = onImageSelectedListener;
            return picker;
        }
    }
}
