/*
 * Runs an emergency-room triage simulator as an applet: init asks for the number of rooms and
 * priority levels, then opens a Swing window where patients are added and rooms released. ER holds
 * one Patient per room plus one Quack per priority level, and lower priority numbers are served
 * first. When every room is full, a new patient may displace an occupant with a larger priority
 * number, who goes back to the front of its queue. GUI reads the input fields, calls ER, appends
 * ER's latest message to a log area and redraws every room from ER's state after each action.
 */
package pritebex;

import java.applet.Applet;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PriteBex extends Applet {
 
    /**
     * Initialization method that will be called after the applet is loaded
     * into the browser.
     */
    public void init() {
      // Main is an inner class, so it is created through this applet instance, and main() here is
      // an ordinary instance method.
      new Main().main();
    }
  public class Main {
  public void main() {
      final int rooms, priorities;
      // Integer.parseInt throws NumberFormatException both for non-integer text and for null,
      // which showInputDialog returns on cancel, so a cancelled dialog lands in the same catch.
      try{
         // A zero room count is not rejected here; negative counts and counts above 12 are.
         rooms = Integer.parseInt(JOptionPane.showInputDialog(null,"How Many Emergency Rooms Today?"));
         if(rooms>12 || rooms<0)
            throw new NumberFormatException();
         // At least one level is needed because each patient priority p from 1 to this count
         // indexes queue p - 1 in ER.
         priorities = Integer.parseInt(JOptionPane.showInputDialog(null,"How Many Priority Levels?"));
         if(priorities<1)
            throw new NumberFormatException();
      }
      catch(NumberFormatException e)
      {
         JOptionPane.showMessageDialog(null,"Invalid Entry\n"
            +"Be sure to use integers\n"
            +"Number of rooms should not exceed 12\n"
            +"Priority Levels need to be greater than 0\n"
            +"Waiting Room size must be greater than 1");
         // Returning here ends startup without opening any window.
         return;
      }
      GUI gui = new GUI(rooms,priorities);
      // initializeUI builds its own GUI with the same counts and shows that one in a JFrame.
      gui.initializeUI(rooms,priorities);
  }
  public class ER{
     /**
      * Index i holds room i+1; a slot counts as in use only while its patient's occupy flag is
      * set, and a released patient stays in the slot until it is overwritten.
      */
     private Patient[] rooms;
     /**
      * Index p holds the waiting line for priority p+1; lower indexes are served first in
      * nextPatient.
      */
     private Quack<Patient>[] prioritySect;
     /**
      * Holds only the messages from the most recent addPatient or nextPatient call, which the GUI
      * reads through output() right after each call.
      */
     private String outputString;
     public ER(final int rooms,final int prioritySect)
     {
        this.rooms = new Patient[rooms];
        this.prioritySect = new Quack[prioritySect];
        for(int i=0; i < this.prioritySect.length; i++)
           this.prioritySect[i] = new Quack<Patient>();
        for(int i=0; i < this.rooms.length; i++)
           this.rooms[i] = new Patient("","",-1,-1,-1);
     }
     public void addPatient(Patient newPatient)
     {
        int priority = newPatient.getPriority();
        // First pass: the lowest-numbered free room takes the patient, whether that slot holds a
        // placeholder or a released patient.
        for(int i=0; i<rooms.length; i++)
        {
           if(rooms[i] == null || !rooms[i].getOccupy())
           {
              rooms[i]=newPatient;
              rooms[i].setOccupy(true);
              outputString 
                 = String.format("Patient %d has been placed in ER %d%n",
                    newPatient.getID(),i+1);
              return;
           }
        }
        // Reached only when every room is occupied. x counts down from the highest level to one
        // above the new patient's priority, and the first room whose occupant has priority >= x is
        // taken. With 3 levels and a new priority-1 patient, x=3 looks for a priority-3 occupant,
        // then x=2 for priority 2 or 3. An equal or more urgent occupant is never displaced, and a
        // new patient at the highest level skips this loop.
        for(int x=prioritySect.length;x>priority;x--)
        {
           for(int i=0;i<rooms.length;i++)
           {
              if(rooms[i].getPriority()>=x)
              {
                 rooms[i].setOccupy(false);
                 outputString 
                    = String.format("Patient %d has been removed from ER %d%n",
                       rooms[i].getID(),i+1);
                 // kickPatient appends its line to the removal message, so the final output reads
                 // removal, requeue, then placement.
                 kickPatient(rooms[i]);
                 rooms[i] = newPatient;
                 rooms[i].setOccupy(true);
                 outputString 
                    = String.format(outputString 
                       +"Patient %d has been placed in ER %d%n",
                       rooms[i].getID(),i+1);
                 return;
              }
           }
        }
        // Reached when no room is free and no occupant is less urgent; priority must lie from 1 to
        // the queue count, which the GUI checks before calling.
        prioritySect[priority - 1].enqueue(newPatient);
        outputString 
           = String.format("Patient %d has been placed at the end of queue %d%n",
              newPatient.getID(),priority);
     }
     /**
      * room is 1-based, from 1 to the room count; the GUI checks that range before calling.
      */
     public void nextPatient(int room)
     {
        String temp="";
        if(rooms[room-1].getOccupy())
        {
           rooms[room-1].setOccupy(false);
           outputString 
              = String.format("Patient %d has been released from ER %d%n",
                 rooms[room-1].getID(),room);
           // Scanning from index 0 gives the room to the head of the most urgent non-empty queue,
           // so a patient pushed back by kickPatient returns before others at its level.
           for(int i=0;i<prioritySect.length;i++)
           {
              if(!prioritySect[i].isEmpty())
              {
                 rooms[room-1] = prioritySect[i].pop();
                 rooms[room-1].setOccupy(true);
                 temp = String.format("Patient %d has been placed in ER %d%n",
                    rooms[room-1].getID(),room);
                 outputString 
                    = outputString + temp;
                 return;
              }
              else
                 temp = String.format("There are no patients left in queue%n");
           }
           outputString 
              = outputString  + temp;
        }
        else 
           outputString 
              = String.format("There is no patient in room %d to release%n",
                 room);
     }
     public Patient getPatient(int room)
     {
        // 1-based; the result is never null, because slots start as placeholders and later hold
        // only patients already stored in ER.
        return rooms[room-1];
     }
     public String output()
     {
        return outputString;
     }  
     private void kickPatient(Patient kickedPatient)
     {
        // push puts the displaced patient ahead of everyone already waiting at its level.
        prioritySect[kickedPatient.getPriority() - 1].push(kickedPatient);
        outputString
           = String.format(outputString + "Patient %d has been placed at the front of queue %d%n",
              kickedPatient.getID(),kickedPatient.getPriority());
     }
  }

  public class GUI 
   extends JPanel {
   // -------------- Class Member Data -------------
   private int cellWidth = 15;
   /**
    * prioritySect bounds the priority accepted in Add; rooms limits how many room areas the
    * constructor lays out.
    */
   private int prioritySect,rooms;
   private MyJTextArea area;
   /**
    * Index i shows room i+1 and is rewritten by refreshER.
    */
   private JTextArea[] room;

   private JScrollPane output;
   private JLabel 
      id,firstName,lastName,age,priority,release;
   private JTextField 
      idInput,firstNameInput,lastNameInput,ageInput,priorityInput,releaseInput;
   private JButton nextPatient, newPatient;
   /**
    * Each GUI creates its own ER, so patient state belongs to one window.
    */
   private ER er;
   // -------  class initialization  ----------
   private Add add = new Add();
   private Next next = new Next();

   // --------- class definition ---------------
   public GUI(final int rooms,final int prioritySect)
   {
      // inherit the grid bag layout
      super(new GridBagLayout());
      er = new ER(rooms,prioritySect);
      this.rooms = rooms;
      this.prioritySect = prioritySect;
      room = new JTextArea[rooms];
      
      // set up our four grid bags 
      GridBagConstraints areaConstraints = new GridBagConstraints();
      GridBagConstraints labelConstraints = new GridBagConstraints();
      GridBagConstraints inputConstraints = new GridBagConstraints();
      GridBagConstraints roomConstraints = new GridBagConstraints();
      
      // set fill to both and initial position to 0x0 (column x row) 
      // lay this one out from row 0 - 6 and columns 0 - 1
      areaConstraints.fill=GridBagConstraints.BOTH;
      areaConstraints.gridx=0;
      areaConstraints.gridy=0;
      areaConstraints.gridheight=7;
      areaConstraints.gridwidth=2;
      // set fill to horizontal and column to 0
      // lay this one out from rows 8 - 14 with one height, and column 0
      labelConstraints.fill=GridBagConstraints.HORIZONTAL;
      labelConstraints.gridx=0;
      labelConstraints.gridheight=1;
      labelConstraints.gridwidth=1;
      // set fill to horizontal and column to 1
      // lay this one out from rows 8 - 14 with one height, and column 1
      inputConstraints.fill=GridBagConstraints.HORIZONTAL;
      inputConstraints.gridx=1;
      inputConstraints.gridheight=1;
      inputConstraints.gridwidth=1;
      // set fill to both; rooms are laid out two per column,
      // each seven rows high, starting at column 3
      roomConstraints.fill=GridBagConstraints.BOTH;
      // This column is replaced before the first room is added, since index 0 is even and takes
      // gridx from x.
      roomConstraints.gridx=2;
      roomConstraints.gridheight=7;
      roomConstraints.gridwidth=1;
      
      //---------------------------------------------------------------
      //                 -- Initializing GUI componants
      area = new MyJTextArea("Welcome to ER 1.1\n"
         +"Maximize window to avoid any graphical deformaties\n",7,(2*cellWidth)-4);
      area.setEditable(false);
      area.setWrapStyleWord(true);
      output = new JScrollPane(area);
      output.scrollRectToVisible(new Rectangle(0,area.getHeight()-2,1,1));
      add(output, areaConstraints);

      id = new JLabel("Identification Number:",SwingConstants.RIGHT);
      labelConstraints.gridy=8;
      add(id,labelConstraints);
      idInput = new JTextField(cellWidth-2);
      inputConstraints.gridy=8;
      add(idInput,inputConstraints);

      firstName = new JLabel("First Name:",SwingConstants.RIGHT);
      labelConstraints.gridy=9;
      add(firstName, labelConstraints);
      firstNameInput = new JTextField(cellWidth-2);
      inputConstraints.gridy=9;
      add(firstNameInput, inputConstraints);

      lastName = new JLabel("Last Name:",SwingConstants.RIGHT);
      labelConstraints.gridy=10;
      add(lastName,labelConstraints);
      lastNameInput = new JTextField(cellWidth-2);
      inputConstraints.gridy=10;
      add(lastNameInput,inputConstraints);

      age = new JLabel("Age:",SwingConstants.RIGHT);
      labelConstraints.gridy=11;
      add(age,labelConstraints);
      ageInput = new JTextField(cellWidth-2);
      inputConstraints.gridy=11;
      add(ageInput,inputConstraints);

      priority = new JLabel("Priority:",SwingConstants.RIGHT);
      labelConstraints.gridy=12;
      add(priority,labelConstraints);
      priorityInput = new JTextField(cellWidth-2);
      inputConstraints.gridy=12;
      add(priorityInput,inputConstraints);

      release = new JLabel("Release from Room:",SwingConstants.RIGHT);
      labelConstraints.gridy=13;
      add(release,labelConstraints);
      releaseInput = new JTextField("Room Number",cellWidth-2);
      inputConstraints.gridy=13;
      add(releaseInput,inputConstraints);

      nextPatient = new JButton("Return Next Patient");
      nextPatient.setMnemonic(KeyEvent.VK_X);
      nextPatient.addActionListener(next);
 
      labelConstraints.gridy=14;
      add(nextPatient,labelConstraints);
      
      newPatient = new JButton("Add New Patient");
      newPatient.setMnemonic(KeyEvent.VK_W);
      newPatient.addActionListener(add);
      
      inputConstraints.gridy=14;
      add(newPatient,inputConstraints);

      int i = 0;
      int x = 3;
      int y = 0;
 
      // With 5 rooms, rooms 1 and 2 go in column 3 at rows 0 and 7, rooms 3 and 4 in column 4, and
      // room 5 in column 5 at row 0.
      while(i < this.rooms)
      {
         room[i] = new JTextArea("     Emergency Room " + (i+1),7,cellWidth-1);
         room[i].setEditable(false);
         if(isEven(i)) 
         {
            roomConstraints.gridx=x;
            x++;
            y=0;
         }
            roomConstraints.gridy = y*7;
            add(room[i], roomConstraints);
         i++;
         y++;
      }
   } // end - GUI()
     
  private boolean emptyFields()
  {
     // The priority field is not checked here; an empty priority reaches parseInt in Add and is
     // reported as invalid data.
     if(firstNameInput.getText().equals("") 
        || lastNameInput.getText().equals("")
        || idInput.getText().equals("")
        || ageInput.getText().equals(""))
        return true;
     return false;
  }     
   
  private boolean isEven(int i)
  {
     // i/2 is integer division, so x drops any half while y keeps it; they match only for even i,
     // e.g. 4 gives 2.0 and 2.0 but 5 gives 2.0 and 2.5.
     double x = i/2;
     double y = i/2.0;
     if(x==y)
        return true;
     return false;
  }

  private void refreshER()
  {
     // Redraws every room from ER's current state; free slots, placeholders and released patients
     // alike, show only the room title.
     for(int i=0;i<room.length;i++)
        if(er.getPatient(i+1).getOccupy())
           room[i].setText(String.format("     Emergency Room %d%n%n"
                 +"Name: %s%n"
                 +"ID: %d%n"
                 +"Priority: %d%n"
                 +"Age: %d"
                 ,i+1,
                 er.getPatient(i+1).getName(), 
                 er.getPatient(i+1).getID(), 
                 er.getPatient(i+1).getPriority(), 
                 er.getPatient(i+1).getAge()));
        else 
           room[i].setText(String.format("     Emergency Room %d%n",
              i+1));
  }  

  public int roomSize()
  {
     return room.length;
  }
  
  // --------- internal class definition ------------
  /** Adds a new patient from the input fields **/
  private class Add
   implements ActionListener
  {
  public void actionPerformed(ActionEvent evt) {
    // Fields are cleared only after a successful add, so a rejected entry stays in the form for
    // correction.
    if(emptyFields())
       area.append("Missing data field(s)\n");
    else
       try{
       String first = firstNameInput.getText();
       String last = lastNameInput.getText();
       int age = Integer.parseInt(ageInput.getText());
       int id = Integer.parseInt(idInput.getText());
       int priority = Integer.parseInt(priorityInput.getText());
       // This range check keeps priority - 1 a valid queue index inside ER.
       if(priority>=1 && priority<=prioritySect)
       {      
          er.addPatient(new Patient(first,last,age,id,priority));
          area.append(er.output());

          refreshER();
        
          firstNameInput.setText("");
          lastNameInput.setText("");
          ageInput.setText("");
          idInput.setText("");
          priorityInput.setText("");
       }
       else
          area.append(String.format("Invalid Priority Entry%n"
             +"Please enter a priority from 1 to %d%n",prioritySect));
       }
       catch(NumberFormatException e)
       { 
         area.append("Invalid Data Entry\n");
       }
    }
  }
  
  /** Releases the patient in the given room and brings in the next one **/
  private class Next
   implements ActionListener
  {
  public void actionPerformed(ActionEvent evt) 
    {
       try{ 
          int room = Integer.parseInt(releaseInput.getText()); 
          // Bounding by roomSize keeps the 1-based number inside ER's room array; out-of-range
          // values share the parse-error message.
          if(room<1 || room>roomSize())
             throw new NumberFormatException();
          er.nextPatient(room);
          area.append(er.output());

          refreshER();
       }
       catch(NumberFormatException e ){ area.append("Invalid room number\n"); }
   }

  }

  /** Text area that selects all of its text after each append. **/
  private class MyJTextArea 
   extends JTextArea 
  {
  public MyJTextArea(String text, int rows, int cols) 
   {super (text, rows, cols);}
  /**
   * Every append also selects the whole log text.
   */
  public void append(String str) { 
     super.append(str); 
     selectAll(); 
  }
  }
  
  private static final String newLine
    = "\n";

  public void initializeUI(final int rooms,final int prioritySect)
  {
      JFrame ui1 = new JFrame("DANA REEVES' EMERGENCY ROOM");
      // The new GUI is a separate panel from the one this method is called on, with its own ER.
      ui1.add(new GUI(rooms,prioritySect));
      ui1.pack();
      ui1.setVisible(true);
  }

  } // end - internal class definition

  /**
   * occupy is the only field that changes after construction; ER sets it when placing, displacing
   * or releasing a patient.
   */
  public class Patient{
     private String firstName;
     private String lastName;
     private int age;
     private int id;
     private int priority;
     private boolean occupy;

     public Patient( String firstName, String lastName
        , int age, int id, int priority)
     {
        this.firstName = firstName;
        this.lastName = lastName;
        this.age = age;
        this.id = id;
        this.priority = priority;
        occupy = false;
     }
     public String getFirstName()
     {
        return firstName;
     }
     public String getLastName()
     {
        return lastName;
     }
     public String getName()
     {
        return String.format("%s %s",firstName,lastName);
     }
     public int getAge()
     {
        return age;
     }
     public int getID()
     {
        return id;
     }
     public int getPriority()
     {
        return priority;
     }
     public boolean getOccupy()
     {
        return occupy;
     }
     public void setOccupy(boolean occupy)
     {
        this.occupy = occupy;
     }
  }

  /**
   * Singly linked list: push and pop work at the head, while enqueue walks to the tail, so a
   * pushed item is served before every enqueued one.
   */
  public class Quack<T>{
   private class Node{
      T genericObject;
      Node nextNode;
      Node(T genericObject)
      { this.genericObject = genericObject; }
   }
   /**
    * A null head means the list is empty.
    */
   Node top=null;
   public void push(T newGenericObject)
   {
      Node newNode = new Node(newGenericObject);
      if(top==null)
      { 
         top = newNode;
         top.nextNode = null; 
      }
      else
      {
         newNode.nextNode = top;
         top = newNode;
      }
   }
   /**
    * Walks the whole chain on every call, so the cost grows with the queue length.
    */
   public void enqueue(T newGenericObject)
   {
      Node newNode = new Node(newGenericObject);
      newNode.nextNode = null;
      if(top == null)
      {
         top = newNode;
         return;
      }
      Node thisNode = top;
      while(thisNode.nextNode != null)
      {
         thisNode = thisNode.nextNode;
      }
      thisNode.nextNode = newNode;
   }
   public T pop()
   {
      // Requires a non-empty list, because a null top throws NullPointerException here; callers
      // check isEmpty first, as nextPatient does.
      T returnedGenericObject = top.genericObject;
      top = top.nextNode;
      return returnedGenericObject;
   }
   public boolean isEmpty()
   {
      if(top==null)
         return true;
      return false;
   }
  }
  } 
}
