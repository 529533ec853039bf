package br.com.obberel.motoboy.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.parse.ParseObject;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * This class is very useful for handling Parse Objects in forms.
 * It's responsible for linking the ParseObject with an View and handling the updates of
 * the Model values and the updates of the same values in the View.
 */
public class FormParseObject {

    private ParseObject model;
    private View formContainer;

    /**
     * Creates a new FormParseObject.
     * @param model ParseObject Model that will have its value updated through the view.
     * @param formContainer Container View that has all the elements (and sub elements) of
     *                      this form.
     */
    public FormParseObject(ParseObject model, View formContainer){
        this.model = model;
        this.formContainer = formContainer;
        // The form is filled right away, so formContainer must already hold views tagged with the
        // model's keys.
        updateFormValues();
    }

    /**
     * Updates the values in the View with the objects inside the Model.
     */
    public void updateFormValues(){
        // Only keys present in the model's data are shown. A view is matched when its tag equals
        // the key.
        Set<String> keys = model.keySet();

        for(String key : keys) {

            //Try to find in the form a value that has the same name as the item
            View formField = formContainer.findViewWithTag(key);
            // CheckBox is tested before TextView because CheckBox is a TextView subclass and would
            // otherwise be handled as text.
            if (formField != null && CheckBox.class.isAssignableFrom(formField.getClass())) {
                CheckBox checkBox = (CheckBox) formField;

                Boolean checked;
                try {
                    checked = model.getBoolean(key);
                } catch (ClassCastException e){
                    // A value of another type leaves the box unchecked instead of failing.
                    checked = false;
                }

                checkBox.setChecked(checked);
            } else if (formField != null && TextView.class.isAssignableFrom(formField.getClass())) {
                TextView txtView = (TextView) formField;
                String propValue;
                try{
                    propValue = (String) model.get(key);
                } catch (ClassCastException e){
                    // Values that are not strings are shown through toString().
                    propValue = model.get(key).toString();
                }

                if (txtView != null) {
                    txtView.setText(propValue);
                }
            }

        }
    }

    /**
     * Updates the values in the Model with the current values in the view.
     */
    public void updateModelValues(){
        //get the class attributes for the Model
        Field[] modelFields = model.getClass().getDeclaredFields();

        //iterate through the model attributes
        for (Field field : modelFields){
            // Only fields declared directly on the model's own class are visited;
            // getDeclaredFields excludes inherited ones. Keys with no same-named field are never
            // written back.
            String key = field.getName();
            //find and element with the same tag (attribute name) in the form view
            View formField = formContainer.findViewWithTag(key);
            if (formField != null && CheckBox.class.isAssignableFrom(formField.getClass())) {
                //in case of a checkbox, updates its value into the Model
                CheckBox checkBox = (CheckBox) formField;

                // Stored as a Boolean.
                model.put(key, checkBox.isChecked());
            } else if (formField != null && TextView.class.isAssignableFrom(formField.getClass())) {
                //in case of the element is a TextView, updates its value into the Model
                TextView txtView = (TextView) formField;

                // Always stored as a String, whatever type the key held before.
                model.put(key, txtView.getText().toString());
            }
        }
    }
}
