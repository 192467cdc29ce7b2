/*
 * Lets the user type a new address for one guest order and sends it to the server's
 * finalizarNuevaDireccion call. iniciar shows the guest id in the title and wires the save button
 * to guardarDatos. guardarDatos rejects an empty address, builds the parameters with the stored
 * user id and hands them to guardarNuevaDireccion. That method shows a blocking spinner and sends
 * the request asynchronously. Only a successful result opens the confirmation dialog built by
 * finalizarCambiarDireccion, whose accept button returns to CorreoLocalActivity. Server rejections
 * and HTTP errors show only a toast and leave the form as typed.
 */
package com.renrarel.sellopostal.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.pojo.Parametros;
import com.renrarel.sellopostal.retrofit.Cliente;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.Preferences;
import com.renrarel.sellopostal.utils.StatusBarColor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CambiarDireccionActivity extends AppCompatActivity {
    Preferences preferences;
    /**
     * Set once in iniciar, then read again in guardarDatos as the order key of the request.
     */
    int idInvitado;
    Button btnGuardar;
    TextView tvNombre, tvTitulo;
    EditText etDireccion;

    /**
     * Replaced on every save and dismissed by the callback of that save.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_direccion);
        iniciar();
    }

    private void iniciar(){
        new StatusBarColor().changeStatusBarColor(CambiarDireccionActivity.this);
        preferences = new Preferences(getApplicationContext());
        Toolbar toolbarRight = findViewById(R.id.app_toolbar_right);
        toolbarRight.setNavigationIcon(R.drawable.ic_keyboard_arrow);
        toolbarRight.setTitle("");
        setSupportActionBar(toolbarRight);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tvToolBarRight = findViewById(R.id.toolbar_title_right);
        // The guest id arrives under the "idInvitado" key. When it is absent the value is -1,
        // and the title reads "Orden #-1".
        idInvitado = getIntent().getExtras().getInt("idInvitado", -1);
        // The title is built by plain concatenation, so id 57 shows as "Orden #57".
        tvToolBarRight.setText("Orden #"+idInvitado);

        tvNombre        = findViewById(R.id.tv_cambiar_nombre);
        tvTitulo        = findViewById(R.id.tv_cambiar_titulo);
        etDireccion     = findViewById(R.id.et_cambiar_direccion);

        btnGuardar      = findViewById(R.id.btn_guardar_direccion);
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardarDatos();
            }
        });
        // Keeps the keyboard closed when the screen opens, until the user taps the address field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void guardarDatos(){
        // Only an empty string is rejected. An address made only of spaces passes and is sent
        // exactly as typed.
        if (!etDireccion.getText().toString().isEmpty()){
            Parametros parametros = new Parametros();
            parametros.setDatoG(String.valueOf(idInvitado));
            parametros.setNuevaDireccion(etDireccion.getText().toString());
            // The stored user id is turned into text and sent with every address change.
            parametros.setUserId(String.valueOf(preferences.getUsuarioId()));
            guardarNuevaDireccion(parametros);
        }else {
            etDireccion.setError("Dato requerido");
            etDireccion.requestFocus();
        }
    }

    private void guardarNuevaDireccion(Parametros parametros){
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so while a request is in flight the user can't close the spinner and tap
        // save again; only the callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<Respuesta<String>> call = Cliente.getClient().finalizarNuevaDireccion(parametros);

        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                progressDialog.dismiss();
                // If the HTTP call succeeds and the server reports success, the confirmation
                // dialog opens. If the server reports failure, its own message is shown. A non-2xx
                // status shows the HTTP reason phrase. The last two cases keep the user on the
                // form.
                if (response.isSuccessful()){
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        // The confirmation text is fixed here rather than taken from the server's
                        // response.
                        finalizarCambiarDireccion("Registrado Exitosamente");
                    }
                    else {
                        Toast.makeText(CambiarDireccionActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(CambiarDireccionActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // A network failure closes the spinner and says so. The typed address is kept.
                progressDialog.dismiss();
                Toast.makeText(CambiarDireccionActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog can't be cancelled, so its accept button is the only way out, and that button
     * always navigates away.
     */
    private void finalizarCambiarDireccion(String mensaje){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_one_button);
        dialog.setCancelable(false);
        // A transparent window background lets the alert layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvMensaje = dialog.findViewById(R.id.tv_mensaje_alerta);
        Button btn_aceptar = dialog.findViewById(R.id.btn_alert_aceptar);
        tvMensaje.setText(mensaje);

        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CambiarDireccionActivity.this, CorreoLocalActivity.class);
                // With CLEAR_TOP, if CorreoLocalActivity is already in the back stack, the
                // activities above it, including this one, are closed. No extras are passed to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Sizing the dialog window to the full display makes the overlay cover the whole screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width,height);
        dialog.show();
    }

    /**
     * The toolbar arrow behaves like the back key and leaves without saving.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
