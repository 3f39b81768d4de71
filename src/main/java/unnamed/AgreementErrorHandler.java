package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Reads the upload answer: the records the server accepted, in AgreementJsonParser's format. A
 * failed or unreadable answer gives a null result, so the records stay pending.
 */
final class AgreementErrorHandler implements ResultParser<List<ConsentRecord>> {
    private final Context context;

    AgreementErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public ParseResult<List<ConsentRecord>> parser(HttpResponse2 response) {
        if (response == null || !response.isSuccessful()) {
            return new ParseResult<List<ConsentRecord>>(response == null ? -1 : response.code, null);
        }
        try {
            JSONObject json = new JSONObject(response.body.readString());
            return new ParseResult<List<ConsentRecord>>(0, AgreementJsonParser.parseAgreements(json));
        } catch (Exception e) {
            return new ParseResult<List<ConsentRecord>>(-1, null);
        }
    }
}
