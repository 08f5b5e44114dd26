/*
 * Maps request failures to a small set of int error codes and shows a matching dialog that back or
 * an outside touch cannot dismiss. An exception carries one code. The instance method and the
 * static method taking a Throwable both funnel into the static per-code method, which picks the
 * title and content strings and passes them to the dialog builder. Only ERROR_419 attaches an OK
 * action, which opens the URL from the google_play_url string. Every other code shows either the
 * no-connection text or the generic error text, and OK just dismisses the dialog.
 */
package zensator.com.agrotime.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;

import zensator.com.agrotime.R;

public class RetrofitException extends IOException
{
    /**
     * These codes are plain ints, not HTTP statuses, and ANOTHER_ERROR is the catch-all.
     */
    public final static int NO_INTERNET_CONNECTION = 0;
    public final static int ERROR_400 = 1;
    public final static int ERROR_403 = 2;
    public final static int ERROR_405 = 3;
    public final static int ERROR_419 = 4;
    public final static int ERROR_500 = 5;
    public final static int ANOTHER_ERROR = -1;

    /**
     * Set once by the constructor and read through getErrorType.
     */
    private int errorType;

    public RetrofitException(int errorType)
    {
        this.errorType = errorType;
    }

    /**
     * Shows the dialog for this error's type; unknown types fall back to ANOTHER_ERROR.
     */
    public void showErrorMessage(Activity context)
    {
        // Each listed code is passed through unchanged, so the switch only changes codes outside
        // the constants: a type of 7 reaches default and shows the ANOTHER_ERROR dialog.
        switch (this.getErrorType())
        {
            case NO_INTERNET_CONNECTION:
                showErrorMessage(context, NO_INTERNET_CONNECTION);
                break;
            case ERROR_400:
                showErrorMessage(context, ERROR_400);
                break;
            case ERROR_403:
                showErrorMessage(context, ERROR_403);
                break;
            case ERROR_405:
                showErrorMessage(context, ERROR_405);
                break;
            case ERROR_419:
                showErrorMessage(context, ERROR_419);
                break;
            case ERROR_500:
                showErrorMessage(context, ERROR_500);
                break;
            default:
                showErrorMessage(context, ANOTHER_ERROR);
                break;
        }
    }

    public int getErrorType()
    {
        return this.errorType;
    }

    /**
     * ERROR_400, 403, 405, 500, ANOTHER_ERROR and any unlisted code all produce the same generic
     * title and content. Only NO_INTERNET_CONNECTION and ERROR_419 get their own text.
     */
    public static void showErrorMessage(final Activity context, int errorType)
    {
        switch (errorType)
        {
            case NO_INTERNET_CONNECTION:
                showErrorMessage(context,
                        context.getString(R.string.no_internet_connection_title),
                        context.getString(R.string.no_internet_connection_content),
                        null);
                break;
            case ANOTHER_ERROR:
                showErrorMessage(context,
                        context.getString(R.string.an_error_occurred_title),
                        context.getString(R.string.an_error_occurred_content),
                        null);
                break;
            case ERROR_400:
                showErrorMessage(context,
                        context.getString(R.string.an_error_occurred_title),
                        context.getString(R.string.an_error_occurred_content),
                        null);
                break;
            case ERROR_403:
                showErrorMessage(context,
                        context.getString(R.string.an_error_occurred_title),
                        context.getString(R.string.an_error_occurred_content),
                        null);
                break;
            case ERROR_405:
                showErrorMessage(context,
                        context.getString(R.string.an_error_occurred_title),
                        context.getString(R.string.an_error_occurred_content),
                        null);
                break;
            // The listener dismisses the dialog itself, because the positive callback skips its
            // own dismiss whenever a listener is supplied. It then starts an ACTION_VIEW intent
            // for the configured URL.
            case ERROR_419:
                showErrorMessage(context,
                        context.getString(R.string.old_version_title),
                        context.getString(R.string.old_version_content),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.google_play_url)));
                                context.startActivity(browserIntent);
                            }
                        });
                break;
            case ERROR_500:
                showErrorMessage(context,
                        context.getString(R.string.an_error_occurred_title),
                        context.getString(R.string.an_error_occurred_content),
                        null);
                break;
            default:
                showErrorMessage(context,
                        context.getString(R.string.an_error_occurred_title),
                        context.getString(R.string.an_error_occurred_content),
                        null);
                break;
        }
    }

    /**
     * A RetrofitException shows the dialog for its own code. A null throwable shows the generic
     * dialog. Any other throwable shows alternativeError as a long Toast, or the generic dialog
     * when that text is null. For example, a plain IOException with alternativeError "x" gives a
     * toast, not a dialog.
     */
    public static void showErrorMessage(final Activity context, Throwable t, String alternativeError)
    {
        if(t == null)
        {
            showErrorMessage(context, ANOTHER_ERROR);
        }
        else if(t instanceof RetrofitException)
        {
            RetrofitException retrofitException = (RetrofitException) t;
            showErrorMessage(context, retrofitException.getErrorType());
        }
        else if(alternativeError != null)
        {
            Toast.makeText(context, alternativeError, Toast.LENGTH_LONG).show();
        }
        else
        {
            showErrorMessage(context, ANOTHER_ERROR);
        }
    }

    /**
     * Nothing is shown when the activity is null or finishing, so a reply that arrives after the
     * screen has closed produces no dialog.
     */
    public static void showErrorMessage(Activity context, String title, String content, final DialogInterface.OnClickListener okClickListener)
    {
        if (context != null && !context.isFinishing())
        {
            new MaterialDialog.Builder(context)
                    .title(title)
                    .cancelable(false)
                    .content(content)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            // The MaterialDialog is passed on as the DialogInterface together with
                            // BUTTON_POSITIVE, so a standard platform listener can be used.
                            if (okClickListener != null)
                            {
                                okClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                            else
                            {
                                dialog.dismiss();
                            }
                        }
                    }).show();
        }
    }
}
