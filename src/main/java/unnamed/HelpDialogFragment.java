/*
 * Shows a help dialog whose content comes from the dialog_help layout, and a button inside that
 * layout closes it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.lorbemex.frasestop.R;

public class HelpDialogFragment extends DialogFragment {
    private static final String TAG = HelpDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createHelpDialog();
    }

    public AlertDialog createHelpDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The layout is inflated with a null parent because setView attaches it to the dialog.
        // getActivity() must be non-null here, which holds while the fragment is building its
        // dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_help, null);

        builder.setView(view);

        Button entrarButton = (Button) view.findViewById(R.id.entrar_boton);
        entrarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing through the fragment removes the fragment as well as closing the
                // dialog.
                dismiss();
            }
        });


        return builder.create();
    }
}
