/*
 * Fills RecyclerView cards from a list of Invitado records, showing full name, company, title,
 * order number and a status button. Status 1 shows "Incompleto" on the accent background, and any
 * other value shows "Completo". filter swaps in a new list and OrdenarNomal sorts the current one
 * in place by order number, and each then redraws every row. Rows get no click handling here, and
 * each view holder that is bound is also recorded.
 */
package com.renrarel.sellopostal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.json.Invitado;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColocacionAdapter extends RecyclerView.Adapter<ColocacionAdapter.CustomViewHolder> {

    List<Invitado> colocacionList;
    Context context;
    /**
     * Holders bound so far, each stored once. The shown code adds to this list but never removes
     * from it.
     */
    List<CustomViewHolder> holders;

    public ColocacionAdapter(List<Invitado> colocacionList, Context context) {
        this.colocacionList = colocacionList;
        this.context = context;
        holders = new ArrayList<>();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_servicio_unico, null);
        return new CustomViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        final Invitado colocacion = colocacionList.get(position);
        // Recycled holders come back through here many times, so the contains check stops
        // duplicate entries.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
        holder.servicio_cliente.setText(colocacion.getNombreCompleto());
        String direccion = "EMPRESA: " + colocacion.getEmpresa();
        holder.servicio_dato_adicional.setText(direccion);
        holder.servicio_titulo_cliente.setText(colocacion.getTitulo());
        int orden = colocacion.getOrden();
        holder.servicio_nro_orden.setText(String.valueOf(orden));
        // Only the value 1 counts as incomplete. 0 or any other value falls to the Completo
        // branch.
        if(colocacion.getEstadoEntrega() == 1) {
            holder.servicio_estado.setBackground(context.getResources().getDrawable(R.drawable.boton_rectangular_accent));
            holder.servicio_estado.setText("Incompleto");
            holder.servicio_estado.setCompoundDrawablePadding(8);
        } else {
            holder.servicio_estado.setBackground(context.getResources().getDrawable(R.drawable.boton_rectangular));
            holder.servicio_estado.setText("Completo");
            // The icon is cleared twice, first by drawable and then by resource id, and the
            // padding is reset to 0 so no gap is left.
            holder.servicio_estado.setCompoundDrawables(null, null, null, null);
            holder.servicio_estado.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.servicio_estado.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, for example after filter(null), yields zero rows instead of throwing.
        return colocacionList != null ? colocacionList.size() : 0;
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

    /**
     * Keeps the given list itself, not a copy, so a later OrdenarNomal reorders the caller's list
     * too.
     */
    public void filter(List<Invitado> filtroLista) {
        this.colocacionList = filtroLista;
        notifyDataSetChanged();
    }

    /**
     * Sorts by getOrden in ascending order, so orders 3, 1, 2 become 1, 2, 3. Collections.sort is
     * stable, so equal orders keep their current relative order. An empty list skips the sort but
     * still redraws, and a null list does nothing.
     */
    public void OrdenarNomal() {

        if (colocacionList != null) {

            if (colocacionList.size() > 0) {
                Collections.sort(colocacionList, new Comparator<Invitado>() {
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
