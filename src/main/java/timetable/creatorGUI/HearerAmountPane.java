/*
 * Shows every hearer with its semester student count in a two-column table, where only the count
 * can be edited. init obtains the shared creator and info-seeker, loads the resource texts into
 * the column headers and calls loadHearer to fill the row array. The inner table model reads that
 * array, so header and rows must be replaced before the matching fire call. An edited count is
 * parsed and checked, then written through the creator before the cell is updated. Hovering the
 * panel reports a coded event to an optional listener.
 */
package timetable.creatorGUI;

import gui.Settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import timetable.control.ControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker;
import timetable.db.HearerBroker;
import timetable.debug.Debug;

public class HearerAmountPane extends JPanel {

    JOptionPane panWarning;
    ControlUnit control;
    /**
     * Action command of the hover event sent to the listener.
     */
    public static final String LISTENERCODE="HEARER_AMOUNT";
    public static String title = "";
    ActionListener listener = null;
    private DefaultCreator creator;
    private DefaultInfoSeeker infoSeeker;
    public static int debug_mode = Integer.MAX_VALUE;
    public static final int MESSAGE = 1;
    public static final int DATA = 2;
    private EmployeeBroker.Employee[] selEmps;
    // here we need our ResourceBundle
    private ResourceBundle rb;

    /**
     * Backing arrays read by MyTableModel: header holds the column names, and each row holds a
     * Hearer object and its count.
     */
    Object[] header = new Object[0];
    Object[][] rows = new Object[0][0];
    MyTableModel dataModel = new MyTableModel();

    JPanel panHearerAmount = new JPanel();
    JScrollPane scrHearerAmount = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JTable tabHearerAmount = new JTable();
    TitledBorder titledBorder1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    Border border1;
    /**
     * As in the other panes, construction errors are reported with Debug.debug temporarily forced
     * true and are not rethrown.
     */
    public HearerAmountPane(ControlUnit control){
        Debug.enter("HearerAmountPane.HearerAmountPane(ControlUnit)",debug_mode);
        try{
            this.control = control;
            jbInit();
        }
        catch(Exception exc){
            boolean store = Debug.debug;
            Debug.debug=true;
            Debug.report(exc);
            Debug.debug = store;
        }
        finally{
            Debug.leave();
        }
    }

    private void jbInit() throws Exception {
        border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),Color.white);
        scrHearerAmount.getViewport().setBackground(Settings.getDefaultPanelColor());
        this.setLayout(gridBagLayout1);
        // init must run before the JTable is built from dataModel: it fills header, so the table
        // creates two columns and getColumn(0) below exists.
        init();
        this.setSize(new Dimension(800, 600));
        tabHearerAmount = new JTable(dataModel);
        panHearerAmount.setLayout(borderLayout1);
        this.setBackground(Settings.getDefaultPanelColor());
        this.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                this_mouseEntered(e);
            }
        });
        panHearerAmount.setBackground(Settings.getDefaultPanelColor());
        tabHearerAmount.setBackground(Settings.getDefaultBackground());
        this.add(panHearerAmount, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        panHearerAmount.add(scrHearerAmount, BorderLayout.CENTER);
        scrHearerAmount.getViewport().add(tabHearerAmount, null);
        // Only column 0 (the hearer) gets the custom renderer and a 250-pixel width. The count
        // column keeps the default rendering.
        TableColumn tabCol = tabHearerAmount.getColumnModel().getColumn(0);
        tabCol.setCellRenderer(new MyTableRenderer());
        tabCol.setMinWidth(250);
        tabCol.setPreferredWidth(250);
        tabHearerAmount.getTableHeader().setReorderingAllowed(false);
    }

    public void setActionListener(ActionListener al){
        listener = al;
    }
    
    public void removeActionListener(){
        listener = null;
    }
    
    public String getText(String key){
        Debug.enter("HearerAmountPane.getText(String)",debug_mode);
        String rv = key;
        if (rb != null){
            try{
                rv=rb.getString(key);
            }
            catch(MissingResourceException exc){
                Debug.report("HearerAmountPane: Missing key = "+key);
                System.err.println("HearerAmountPane Missing Key = "+key);
                rv = key;
            }
        }
        Debug.leave();
        return rv;
    }
    
    /**
     * The singletons are created with control only when the no-argument lookup returns null, so
     * every pane shares one creator and one info-seeker.
     */
    public void init(){
        if ((creator = DefaultCreator.singleton()) == null){
            creator = DefaultCreator.singleton(control);
        }
        
        if ((infoSeeker = DefaultInfoSeeker.singleton()) == null){
            infoSeeker = DefaultInfoSeeker.singleton(control);
        }
        //here we initalise the ResourceBundle
        try{
            rb=ResourceBundle.getBundle("timetable.properties.panes.HearerAmountPane");
        }
        catch(MissingResourceException exc){
            boolean store = Debug.debug;
            Debug.debug=true;
            Debug.report(exc);
            Debug.debug = store;
        }
        
        //here we can reset every single Text
        title = getText("HEARER_AMOUNT_TITLE");
        
        header = new Object[2];
        header[0] = getText("HEADER_0");
        header[1] = getText("HEADER_1");
        // The structure-change event is needed because the column count goes from 0 to 2. A
        // data-change event alone would not rebuild the columns.
        dataModel.fireTableStructureChanged();
        scrHearerAmount.setBorder(border1);
        loadHearer();
    }

    /**
     * Rebuilds the row array from scratch. A null hearer list produces zero rows rather than an
     * error.
     */
    public void loadHearer(){
        HearerBroker.Hearer[] hearer = infoSeeker.listAllHearers();
        int len = 0;
        if (hearer != null){
            len = hearer.length;
        }
        rows = new Object[len][2];
        for (int i=0; i < rows.length; i++){
            rows[i][0] = hearer[i];
            // The count is stored as an Integer here, while an accepted edit stores the String
            // typed by the user.
            rows[i][1] = new Integer(hearer[i].getSemesterStudentCount());
        }
        dataModel.fireTableDataChanged();
    }
    
    
    
    //~  MyTableModel ~~~~~~~~~~~~~~
    class MyTableModel extends AbstractTableModel{

        /**
         * Only column 1, the student count, can be edited. The hearer column is read-only.
         */
        public boolean isCellEditable(int row, int col){
            if (col == 1){
                return true;
            }
            return false;

        }

        /**
         * Parses the edited text before storing it. For example, "12" calls
         * creator.setHearerAmount(hearer, 12) and the cell then shows "12". Entering "0" or "-3"
         * shows the non-positive dialog and refreshes the cell, which keeps its old value.
         * Entering "abc" raises NumberFormatException and shows the not-a-number dialog.
         */
        public void setValueAt(Object value, int row, int col){
            String txtAmount = (String)value;
            HearerBroker.Hearer hearer = (HearerBroker.Hearer)rows[row][0];
            int amount = 0;
            try{
                amount = (new Integer(txtAmount)).intValue();
                if (amount <= 0){
                    JOptionPane.showMessageDialog(null,getText("DIALOG_NEGATIV_AMOUNT"), getText("DIALOG_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
                    fireTableCellUpdated(row,col);
                    return;
                }
                creator.setHearerAmount(hearer, amount);
                rows[row][col] = value;
                fireTableCellUpdated(row,col);
            }catch (NumberFormatException exc){
                JOptionPane.showMessageDialog(null,getText("DIALOG_NaN"), getText("DIALOG_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }

        }

        /**
         * The column count follows header, so it is 0 until init has filled the header.
         */
        public int getColumnCount(){
            return header.length;
        }

        public int getRowCount(){
            return rows.length;
        }

        public String getColumnName(int col){
            return (String)header[col];
        }

        /**
         * An index outside the current rows array yields null instead of an exception, for example
         * while rows is being replaced.
         */
        public Object getValueAt(int row, int col){
            try{
                return rows[row][col];
            }catch (ArrayIndexOutOfBoundsException ex){
                return null;
            }
        }

    }
    //~ end MyTableModel ~~~~~~~~~~
    
    //~  MyTableRenderer ~~~~~~~~~~~~~~
    class MyTableRenderer extends DefaultTableCellRenderer{
        /**
         * Paints selected cells white on blue and the others black on the default background, with
         * text from the value's toString.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){
            if (isSelected) {
                setBackground(Color.blue);
                setForeground(Color.white);
                setText(value.toString());
            }
            else{
                setBackground(Settings.getDefaultBackground());
                setForeground(Color.black);
                setText(value.toString());
            }
            return this;
        }
    }
    //~ end MyTableRenderer ~~~~~~~~~~
    
    void this_mouseEntered(MouseEvent e) {
        // With no listener registered, hovering over the panel does nothing. Otherwise it sends a
        // MESSAGE event tagged HEARER_AMOUNT.
        if (listener == null){
            return;
        }
        listener.actionPerformed(new ActionEvent(this, HearerAmountPane.MESSAGE, HearerAmountPane.LISTENERCODE));
    }
}
