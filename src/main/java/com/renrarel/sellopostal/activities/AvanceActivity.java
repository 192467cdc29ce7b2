/*
 * Collects a quantity and a from/to range for one placement and sends them to the server's
 * finalizarColocacion call. iniciar reads the placement id and title from the launching intent and
 * wires the save button so verificarDatos runs first and guardarDatos runs only if every field
 * passes. guardarDatos shows a blocking spinner, sends the request asynchronously, and passes the
 * server's outcome to finalizar, which shows a full-screen dialog with one button. Only a success
 * result sends the user back to ColocacionActivity, and it carries the service name forward.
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

public class AvanceActivity extends AppCompatActivity {
    Preferences preferences;
    Button avanceGuardar;
    EditText avanceCantidad, avanceDesde, avanceHasta;

    /**
     * Placement id from the "idColocacion" extra. It is -1 when the extra is absent and is then
     * sent to the server as the text "-1".
     */
    int idColocacion;

    /**
     * Replaced on every save and dismissed by whichever callback answers that save.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avance);
        iniciar();
    }

    private void iniciar(){
        new StatusBarColor().changeStatusBarColor(AvanceActivity.this);
        preferences = new Preferences(getApplicationContext());
        Toolbar toolbarRight = findViewById(R.id.app_toolbar_right);
        toolbarRight.setNavigationIcon(R.drawable.ic_keyboard_arrow);
        toolbarRight.setTitle("");
        setSupportActionBar(toolbarRight);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tvToolBarRight = findViewById(R.id.toolbar_title_right);
        idColocacion = getIntent().getIntExtra("idColocacion", -1);
        // getExtras() is read directly, so this screen expects to be started with extras. The
        // default title is used only when the "servicio" key is missing.
        tvToolBarRight.setText(getIntent().getExtras().getString("servicio","Colocacion de Sobres"));

        avanceCantidad = findViewById(R.id.et_avance_cantidad);
        avanceDesde     = findViewById(R.id.et_avance_desde);
        avanceHasta     = findViewById(R.id.et_avance_hasta);


        avanceGuardar   = findViewById(R.id.btn_avance_guardar);
        avanceGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before any request, so a save with an empty field never reaches
                // the server.
                if (verificarDatos()){
                    guardarDatos();
                }
            }
        });

        // Keeps the keyboard closed when the screen opens, even though an input field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * The three fields are sent as raw text with no number parsing, so "12" and "abc" both go
     * exactly as typed.
     */
    private void guardarDatos(){
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so while a request is in flight the user can't close the spinner and tap
        // save again; only the callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Parametros parametros = new Parametros();
        parametros.setDatoG(String.valueOf(idColocacion));
        parametros.setCant(avanceCantidad.getText().toString());
        parametros.setOrdenInicio(avanceDesde.getText().toString());
        parametros.setOrdenFin(avanceHasta.getText().toString());
        parametros.setUserId(String.valueOf(preferences.getUsuarioId()));

        Call<Respuesta<String>> call = Cliente.getClient().finalizarColocacion(parametros);
        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                progressDialog.dismiss();
                // There are three outcomes. If the HTTP call succeeds and the server reports
                // success, the dialog opens with code 0. If the HTTP call succeeds but the server
                // reports failure, the dialog shows the server's message with code 1. A non-2xx
                // status shows the HTTP reason phrase in a toast.
                if (response.isSuccessful()){
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        finalizar("Registrar exitosamente",0);
                    }else {
                        finalizar(respuesta.getMensaje(),1);
                    }
                }else {
                    Toast.makeText(AvanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(AvanceActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * tipo 0 means success and navigates when accepted. Any other value only closes the dialog, so
     * the typed values stay available for correction.
     */
    private void finalizar(String mensaje, final int tipo){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_one_button);
        // With cancel disabled, the accept button is the only way out, and that button is where
        // navigation happens.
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
                if (tipo==0){
                    Intent intent = new Intent(AvanceActivity.this, ColocacionActivity.class);
                    // With CLEAR_TOP, if ColocacionActivity is already in the back stack, the
                    // activities above it, including this one, are closed. The "servicio" extra is
                    // passed on because ColocacionActivity builds its title from it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("servicio", getIntent().getStringExtra("servicio"));
                    startActivity(intent);
                }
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
     * Fields are checked in on-screen order and the check stops at the first empty one, which gets
     * an error and focus. Text made only of spaces counts as filled, because only isEmpty is
     * tested.
     */
    private boolean verificarDatos(){
        if (avanceCantidad.getText().toString().isEmpty()){
            avanceCantidad.setError("Dato requerido");
            avanceCantidad.requestFocus();
            return false;
        }
        if (avanceDesde.getText().toString().isEmpty()){
            avanceDesde.setError("Dato requerido");
            avanceDesde.requestFocus();
            return false;
        }
        if (avanceHasta.getText().toString().isEmpty()){
            avanceHasta.setError("Dato requerido");
            avanceHasta.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The toolbar arrow behaves like the back key and returns to whichever screen started this
     * one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
