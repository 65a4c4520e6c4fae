package com.aldatia.authclient_three;

/**
 * Names the integer codes passed to login callbacks. getValue gives a constant's code, and
 * valueOf(int) maps a code back to its constant.
 */
public enum NPCallBackKeys {
    // login callbacks define
	
	
    SignInError(-1),
    GooglePlaySignOutSuccess(0),
    NPSignInSuccess(1),
    NotSigned(2),
    SuccessfullyCompletedQuest(3),
    QuestReturnJson(4),
    GooglePlaySignInSuccess(10),
	Bind(22),
	Unbind(23);

    private int value;

    NPCallBackKeys (int value){
        this.value=value;
    }
    public int getValue(){
        return this.value;
    }

    /**
     * Overloads the built-in valueOf(String). It returns null for codes not listed, such as 5 or
     * 11, so callers must check for null. New constants need a matching case here.
     */
    public static NPCallBackKeys valueOf(int value){
        switch (value) {
            case -1:    { return SignInError;   }
            case 0:     { return GooglePlaySignOutSuccess;    }
            case 1:     { return NPSignInSuccess;   }
            case 2:     { return NotSigned;      }
            case 3:     { return SuccessfullyCompletedQuest;   }
            case 4:     { return QuestReturnJson;      }
            case 10:     { return GooglePlaySignInSuccess;      }
            case 22:     { return Bind;      }
            case 23:     { return Unbind;      }
            default:    { return null; }
        }
    }
}
