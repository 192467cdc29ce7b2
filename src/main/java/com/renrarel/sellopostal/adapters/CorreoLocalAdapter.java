/*
 * Binds a list of Invitado records to mail delivery cards and opens the delivery screen for rows
 * not yet done. Each card shows name, address, title, order number and a status button:
 * "Pendiente" with a details icon when status is 1, otherwise "Entregado". Tapping a row whose
 * status is not 0 starts EntregarCorreoActivity with the record's id and order. filter replaces
 * the list and OrdenarNomal sorts it in place by order, and both redraw all rows.
 */
package com.renrarel.sellopostal.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.activities.EntregarCorreoActivity;
import com.renrarel.sellopostal.json.Invitado;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CorreoLocalAdapter extends RecyclerView.Adapter<CorreoLocalAdapter.CustomViewHolder> {
    List<Invitado> correoLocalList;
    /**
     * Used to load backgrounds and icons and to start the delivery activity.
     */
    Context context;

    public CorreoLocalAdapter(List<Invitado> correoLocalList, Context context) {
        this.correoLocalList = correoLocalList;
        this.context = context;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_servicio_unico, null);
        return new CustomViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        final Invitado correoLocal = correoLocalList.get(position);
        holder.servicio_cliente.setText(correoLocal.getNombreCompleto());
        // A non-null new address takes precedence over the original address.
        if(correoLocal.getNuevaDireccion() != null) {
            holder.servicio_dato_adicional.setText(correoLocal.getNuevaDireccion());
        } else {
            holder.servicio_dato_adicional.setText(correoLocal.getDireccion());
        }
        int orden = correoLocal.getOrden();
        holder.servicio_nro_orden.setText(String.valueOf(orden));
        holder.servicio_titulo_cliente.setText(correoLocal.getTitulo());
        // Only status 1 shows as Pendiente. Every other value, including 0, shows Entregado.
        if(correoLocal.getEstadoEntrega() == 1) {
            holder.servicio_estado.setBackground(context.getResources().getDrawable(R.drawable.boton_rectangular_accent));
            holder.servicio_estado.setText("Pendiente");
            // The intrinsic-bounds call that follows sets the same icon by resource id at its
            // natural size. Because it runs later, it decides what is drawn.
            holder.servicio_estado.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.ic_more_details), null);
            holder.servicio_estado.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_details, 0);
            holder.servicio_estado.setCompoundDrawablePadding(8);
        } else {
            holder.servicio_estado.setBackground(context.getResources().getDrawable(R.drawable.boton_rectangular));
            holder.servicio_estado.setText("Entregado");
            holder.servicio_estado.setCompoundDrawables(null, null, null, null);
            holder.servicio_estado.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.servicio_estado.setCompoundDrawablePadding(0);
        }

        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a click always refers to the record now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap check differs from the display check. Status 0 is ignored, but any
                // nonzero value opens the screen, so status 2 shows Entregado and still opens it.
                if(correoLocal.getEstadoEntrega()!=0) {
                    Intent intent = new Intent(context, EntregarCorreoActivity.class);
                    intent.putExtra("idInvitado", correoLocal.getIdListaInivitados());
                    intent.putExtra("Orden", correoLocal.getOrden());
                    // This flag is required when starting an activity from a context that may not
                    // be an Activity, such as the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return correoLocalList != null ? correoLocalList.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView servicio_cliente;
        TextView servicio_dato_adicional;
        TextView servicio_nro_orden;
        TextView servicio_titulo_cliente;
        Button servicio_estado;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            servicio_cliente = itemView.findViewById(R.id.servicio_cliente);
            servicio_dato_adicional = itemView.findViewById(R.id.servicio_dato_adicional);
            servicio_estado = itemView.findViewById(R.id.btn_servicio_estado);
            servicio_nro_orden = itemView.findViewById(R.id.servicio_nro_orden);
            servicio_titulo_cliente = itemView.findViewById(R.id.servicio_titulo_cliente);
        }
    }

    public void filter(List<Invitado> filtroLista) {
        this.correoLocalList = filtroLista;
        notifyDataSetChanged();
    }

    /**
     * Sorts in ascending order by getOrden, so 4, 2, 9 becomes 2, 4, 9. An empty list still
     * redraws, and a null list does nothing.
     */
    public void OrdenarNomal() {

        if (correoLocalList != null) {

            if (correoLocalList.size() > 0) {
                Collections.sort(correoLocalList, new Comparator<Invitado>() {
                    @Override
                    public int compare(Invitado l1, Invitado l2) {
                        return Integer.valueOf(l1.getOrden()).compareTo(l2.getOrden());
                    }
                });
            }

            notifyDataSetChanged();
        }
    }
}
