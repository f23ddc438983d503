package com.valmeto.isp.corecommon.validator;

import com.valmeto.isp.common.utilities.ListUtility;
import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPConfigException;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.corecommon.exceptions.ISPInternalException;
import com.valmeto.isp.metadata.common.ISPObject;
import com.valmeto.messages.InfaMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates specific types of configuration validator and performs infa object validation by calling validators
 */
public class ConfigurationValidatorManager
{
    private static final String VALIDATOR_PACKAGE_NAME = "com.valmeto.isp.coreservices.validators";

    /**
     * Cached validators are shared by every caller and thread, so a validator must not keep
     * per-call state.
     */
    private static Map<String, ConfigurationValidator> validatorInstances = Collections
            .synchronizedMap(new HashMap<String, ConfigurationValidator>());

    /**
     * @param obj
     * @return 
     * @throws ISPException 
     */
    public static List<String> validate(ISPObject obj) throws ISPException
    {
        // The top-level call rejects null and starts the trace at "", so nested messages begin
        // with whatever the validators append.
        if (obj == null) {
            InfaMessage errMsg = CcmMsg.getInfaMessage(CcmMsg.REQUIRED_INPUT_OBJ_NULL);
            throw new ISPConfigException(errMsg);
        }

        List<String> errors = new ArrayList<String>();
        validate(obj, "", errors);
        return errors;
    }

    /**
     * @param obj
     * @param objTrace
     * @param errorList
     * @throws ISPException 
     */
    public static void validate(ISPObject obj, String objTrace, List<String> errorList) throws ISPException
    {
        // Lookup uses the runtime class. When no validator class exists, nothing is added to
        // errorList and the object passes silently.
        String className = obj.getClass().getName();
        ConfigurationValidator confValidator = getConfigurationValidator(className);
        if (confValidator != null) {
            confValidator.validate(obj, objTrace, errorList);
        } else {
            //no configuration validator implementation found for this class
            errorList = null;
        }
    }

    /**
     * Validate the input object with the specified class type. The object must implemented the input class type interface.
     * @param obj
     * @param klass
     * @param objTrace
     * @param errorList
     * @throws ISPConfigException 
     * @throws ISPException 
     */
    public static void validate(ISPObject obj, Class<?> klass, String objTrace, List<String> errorList)
            throws ISPException
    {
        // This lets a caller choose the validator by an interface or base class name instead of
        // the object's runtime class.
        validate(obj, klass.getName(), objTrace, errorList);
    }

    /**
     * validate the input object with the specified object class name.
     * @param obj
     * @param objClassName
     * @param objTrace
     * @param errorList
     * @throws ISPConfigException
     * @throws ISPException 
     */
    private static void validate(ISPObject obj, String objClassName, String objTrace, List<String> errorList)
            throws ISPException
    {
        ConfigurationValidator confValidator = getConfigurationValidator(objClassName);
        if (confValidator != null) {
            confValidator.validate(obj, objTrace, errorList);
        } else {
            //no configuration validator implementation found for this class
            errorList = null;
        }

    }

    /**
     * @param errorList
     * @param className
     * @param objectName
     * @throws ISPConfigException
     */
    public static void checkError(List<String> errorList, String className, String objectName)
            throws ISPConfigException
    {
        if (!ListUtility.isEmpty(errorList)) {
            String errors = ListUtility.toString(errorList, true);
            Object[] args = new Object[] { className != null ? className : "", objectName != null ? objectName : "",
                    errors, };
            InfaMessage errMsg = CcmMsg.getInfaMessage(CcmMsg.CONFIG_VALIDATE_OBJ_FAIL, args);

            // This does the same as ConfigurationValidator.checkError but throws
            // ISPConfigException instead of ValidationException.
            throw new ISPConfigException(errMsg);
        }
    }

    /**
     * @param qualifiedClassName
     * @return
     * @throws ISPException
     */
    private static ConfigurationValidator getConfigurationValidator(String qualifiedClassName) throws ISPException
    {
        ConfigurationValidator confValidator = null;
        //strip off the package name from the input qualifiedName 
        //The input qualifiedName for com.valmeto.isp.config.coreservices.impl.DomainObjImpl would be DomainObjImpl
        String[] nameParts = null;
        // For example, "a.b.impl.DomainObjImpl" maps to
        // "com.valmeto.isp.coreservices.validators.DomainObjValidator". The cut is at the last
        // "Impl", so "FooImplBar" becomes "Foo".
        nameParts = qualifiedClassName.split("\\.");
        String className = nameParts[nameParts.length - 1];

        //remove the "Impl" from the configuration object implementation class name
        int index = className.lastIndexOf("Impl");
        if (index != -1) {
            className = className.substring(0, index);
        }

        //use the root name to construct the validator name
        String validatorClassName = VALIDATOR_PACKAGE_NAME + "." + className + "Validator";
        confValidator = validatorInstances.get(validatorClassName);

        //if the validator has not been created, try to create a new one using the reflection.
        if (confValidator == null) {
            try {
                //create the instance of the validator
                confValidator = (ConfigurationValidator) Class.forName(validatorClassName).newInstance();
            } catch (ClassNotFoundException cnfe) {
                // class is not found
                return null;
            } catch (InstantiationException ie) {
                throw new ISPInternalException(ie);
            } catch (IllegalAccessException iae) {
                Object[] args = new Object[] { className };
                throw new ISPConfigException(iae, CcmMsg.COMMON_CLASS_INSTANTIATE_FAIL, args);
            }

            //store the instance of the newly created validator
            validatorInstances.put(validatorClassName, confValidator);
        }
        return confValidator;
    }
}
