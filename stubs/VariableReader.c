/*
 * Stand-in for the flight simulator behind the native library "VariableReader".
 * The simulator cannot run here, so updateFlightSimVariables() reads the values from a text file
 * instead: the file named by the environment variable FLIGHTSIM_VALUES, or flightsim.txt in the
 * working folder when it is unset. The file is read afresh on every call. Each line is
 * "Name value", where Name is the getter's name without "get" (Airspeed, LandingGear, ...);
 * booleans are 0 or 1, blank lines and lines starting with '#' are skipped, and a name that the
 * file lacks reads 0.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_VALUES 64

static char names[MAX_VALUES][64];
static double values[MAX_VALUES];
static int count = 0;

static double value_of(const char *name)
{
    int i;
    for (i = 0; i < count; i++)
        if (strcmp(names[i], name) == 0)
            return values[i];
    return 0;
}

JNIEXPORT jboolean JNICALL Java_VariableReader_updateFlightSimVariables(JNIEnv *env, jobject obj)
{
    const char *path = getenv("FLIGHTSIM_VALUES");
    char line[256], name[64];
    double value;
    FILE *file = fopen(path != NULL ? path : "flightsim.txt", "r");
    if (file == NULL)
        return JNI_FALSE;
    count = 0;
    while (fgets(line, sizeof line, file) != NULL && count < MAX_VALUES) {
        if (line[0] == '#' || sscanf(line, "%63s %lf", name, &value) != 2)
            continue;
        strcpy(names[count], name);
        values[count++] = value;
    }
    fclose(file);
    return JNI_TRUE;
}

#define GETTER(type, Name) \
    JNIEXPORT type JNICALL Java_VariableReader_get##Name(JNIEnv *env, jobject obj) \
    { return (type) value_of(#Name); }

GETTER(jfloat, Airspeed)
GETTER(jfloat, Altitude)
GETTER(jfloat, ClimbingRate)
GETTER(jfloat, Elevator)
GETTER(jfloat, ElevatorTrim)
GETTER(jfloat, GroundSpeed)
GETTER(jfloat, Heading)
GETTER(jfloat, Pitch)
GETTER(jfloat, Roll)
GETTER(jfloat, Rudder)
GETTER(jfloat, RudderTrim)
GETTER(jfloat, SpeedBrakesLeft)
GETTER(jfloat, SpeedBrakesRight)
GETTER(jfloat, Throttle)
GETTER(jfloat, WheelBrakes)

GETTER(jboolean, AirRefuelDoor)
GETTER(jboolean, Chaff)
GETTER(jboolean, Designate)
GETTER(jboolean, Hook)
GETTER(jboolean, IFF)
GETTER(jboolean, JettisonStores)
GETTER(jboolean, LandingGear)
GETTER(jboolean, LandingLights)
GETTER(jboolean, MasterArm)
GETTER(jboolean, MasterFuel)
GETTER(jboolean, MasterLights)
GETTER(jboolean, MPO)
GETTER(jboolean, NWS)
GETTER(jboolean, Parachute)
GETTER(jboolean, ParkingBrakes)
GETTER(jboolean, Pickle)

GETTER(jint, Radio)
GETTER(jint, ECM)
GETTER(jint, FCR)
GETTER(jint, DEDState)
GETTER(jint, MasterMode)
GETTER(jint, Slew)
GETTER(jint, SMS)
