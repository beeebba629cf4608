/*
 * Keeps its own tool list, which starts empty and grows only through addEditTool. Each append is
 * announced as one inserted row at the end. Binding picks the icon by enum constant and uses the
 * constant's declared name as the label. The click handler is reset on every bind and captures the
 * bound tool, so a recycled row always reports the tool it was last bound to.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolor.R;

import java.util.ArrayList;

import data.EditTool;

/**
 * Horizontal strip of edit tools, each shown as an icon over its name; a tap reports the tool.
 */
public class EditToolAdapter extends RecyclerView.Adapter<EditToolAdapter.ToolHolder>
{
    private final Context context;
    /**
     * Never handed out. Adding the same tool twice gives two rows.
     */
    private final ArrayList<EditTool> tools = new ArrayList<>();
    private EditToolListener editToolListener;

    public interface EditToolListener
    {
        void onEditToolSelected(EditTool editTool);
    }

    public EditToolAdapter(Context context)
    {
        this.context = context;
    }

    public void setEditToolListener(EditToolListener editToolListener)
    {
        this.editToolListener = editToolListener;
    }

    public void addEditTool(EditTool editTool)
    {
        tools.add(editTool);
        // The new tool is always at size - 1, so notifying just that index animates one insertion
        // instead of rebinding every row.
        notifyItemInserted(tools.size() - 1);
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ToolHolder(LayoutInflater.from(context).inflate(R.layout.edit_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolHolder holder, int position)
    {
        final EditTool editTool = tools.get(position);
        holder.icon.setImageResource(iconOf(editTool));
        // name() is the constant's name as declared in the enum, not a string resource.
        holder.name.setText(editTool.name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the row is tapped, so one set after binding still
                // receives the tap.
                if (editToolListener != null) {
                    editToolListener.onEditToolSelected(editTool);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return tools.size();
    }

    /**
     * Crop, Filter, Rotate, Saturation and Brightness each have their own drawable. Every other
     * constant falls through to the contrast drawable.
     */
    private static int iconOf(EditTool editTool)
    {
        switch (editTool) {
            case Crop:
                return R.drawable.edit_tool_crop;
            case Filter:
                return R.drawable.edit_tool_filter;
            case Rotate:
                return R.drawable.edit_tool_rotate;
            case Saturation:
                return R.drawable.edit_tool_saturation;
            case Brightness:
                return R.drawable.edit_tool_brightness;
            default:
                return R.drawable.edit_tool_contrast;
        }
    }

    static class ToolHolder extends RecyclerView.ViewHolder
    {
        final ImageView icon;
        final TextView name;

        ToolHolder(View itemView)
        {
            super(itemView);
            icon = itemView.findViewById(R.id.toolIcon);
            name = itemView.findViewById(R.id.toolName);
        }
    }
}
